/*
 * Builds a POST that offers a package for sale, taking the item, sizes, sale mode and data plan
 * from packageSale and letting the lotSize and totalSize fields override the sizes.
 * getHttpBodyData assembles these into a map and returns null as soon as any required value is
 * missing. The total price is price times lot size, rounded with the sale's own rounding option. A
 * successful reply must have an empty body.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.util.NumberFormatterUtil

class PlacePackageSaleRequest : BaseRequest() {

    var packageSale: PackageSale? = null
    var lotSize: Double? = null
    var totalSize: Double? = null
    var price: Double? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/order/balance/trade"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? {
        val id = packageSale?.packageItem?.id ?: return null
        // A lotSize set on this request wins over packageSale's own; when neither is set, the
        // whole body is null. totalSize below follows the same rule.
        val lotSize = lotSize ?: packageSale?.lotSize ?: return null
        val totalSize = totalSize ?: packageSale?.totalSize ?: return null
        // Price has no fallback on packageSale, so it must be set on the request.
        val price = price ?: return null
        val saleMode = packageSale?.saleMode?.value ?: return null
        // Example: price 2.5 and lot size 4 give 10.0, which is then rounded by packageSale's
        // totalPriceRounding option.
        val totalPrice = roundTotalPrice(price * lotSize)
        val product = packageSale?.packageItem?.dataPlan?.rawType ?: return null
        val unit = packageSale?.packageItem?.dataPlan?.rawUnit ?: return null

        return mapOf(
                "id" to id,
                "lot_size" to lotSize,
                "price" to price,
                "type" to "sell",
                "sale_mode" to saleMode,
                "totalSize" to totalSize,
                "totalSizeUnit" to unit,
                "totalPrice" to totalPrice,
                "product" to product
        )
    }

    override fun decode(data: String): Any? {
        // Any non-empty reply body throws the inherited unexpectedPayloadException; an empty one
        // decodes to null.
        if (data.isNotEmpty()) {
            throw unexpectedPayloadException
        }

        return null
    }

    private fun roundTotalPrice(totalPrice: Double): Double {
        return NumberFormatterUtil.roundValueWithOption(totalPrice, packageSale?.totalPriceRounding)
    }
}
