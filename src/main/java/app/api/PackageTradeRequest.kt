/*
 * Builds a sell order for one package sale and posts it to the trade endpoint. The setters can run
 * in any order before the body is requested. getHttpBodyData merges their values with the sale's
 * own and returns null if anything required is missing.
 */
package app.api

import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import app.balance.PriceFormatter

internal class PackageTradeRequest : ApiRequest() {

    private var packageSale: PackageSale? = null
    private var lotSize: Double? = null
    private var price: Double? = null
    private var totalSize: Double? = null

    override fun getEndpointString(): String {
        return "/api/order/balance/trade"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {

        // Returns null, with no partial body, when the sale or its package item is missing. Every
        // later "?: return null" works the same way.
        val packageSale = this.packageSale ?: return null
        val packageItem = packageSale.packageItem ?: return null

        val packageSaleId = packageItem.id
        // Lot size and total size prefer the setter value and fall back to the sale's. Price has
        // no fallback and must be set.
        val lotSize = this.lotSize ?: this.packageSale?.lotSize ?: return null
        val totalSize = this.totalSize ?: this.packageSale?.totalSize ?: return null
        val price = this.price ?: return null
        val saleMode = this.packageSale?.saleMode?.value ?: return null
        // The total is price times lot size, rounded with the sale's rounding option. For example,
        // price 2.5 and lot size 4 give 10.0 before rounding.
        val totalPrice = this.roundTotalPrice(price * lotSize)
        val product = this.packageSale?.packageItem?.dataPlan?.rawType ?: return null
        val totalSizeUnit = this.packageSale?.packageItem?.dataPlan?.rawUnit ?: return null

        val body: MutableMap<String, Any?> = mutableMapOf()
        body["id"] = packageSaleId
        body["lot_size"] = lotSize
        body["price"] = price
        body["type"] = "sell"
        body["sale_mode"] = saleMode
        body["totalSize"] = totalSize
        body["totalSizeUnit"] = totalSizeUnit
        body["totalPrice"] = totalPrice
        body["product"] = product

        return body
    }

    override fun decode(data: String): Any? {

        // Any non-empty reply throws the inherited unexpected-payload exception, and an empty
        // reply yields null.
        if (data.isNotEmpty()) {
            throw this.unexpectedPayloadException
        }

        return null
    }

    fun setPackageSale(packageSale: PackageSale?) {
        this.packageSale = packageSale
    }

    fun setLotSize(lotSize: Double?) {
        this.lotSize = lotSize
    }

    fun setPrice(price: Double?) {
        this.price = price
    }

    fun setTotalSize(totalSize: Double?) {
        this.totalSize = totalSize
    }

    private fun roundTotalPrice(totalPrice: Double): Double {
        val roundingOption = this.packageSale?.totalPriceRounding
        return PriceFormatter.round(totalPrice, roundingOption)
    }
}
