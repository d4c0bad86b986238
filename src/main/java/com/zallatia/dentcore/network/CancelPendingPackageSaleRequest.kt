/*
 * Cancels pending package sales by id and decodes the reply as a list of PackageSale. Callers fill
 * ids, either directly or through setupWith, and getHttpBodyData sends them under the key ids.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class CancelPendingPackageSaleRequest() : BaseRequest() {
    override fun getEndpointString(): String = "/api/order/balance/cancel"
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    /**
     * Starts empty, so an unset request sends an empty ids list.
     */
    var ids = listOf<Int>()

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? {
            return mutableMapOf<String, Any>()
                .apply {
                    this["ids"] = ids
                }
        }

    fun setupWith(packageSale: PackageSale) {
        this.setupWith(listOf(packageSale))
    }

    /**
     * Replaces any earlier ids rather than adding to them: sales with ids 4 and 9 give [4, 9].
     */
    fun setupWith(packageSales: List<PackageSale>) {
        ids = packageSales.map {
            it.id
        }
    }

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, CancelPendingPackageSaleDecodeTypeReference())
    }
}
