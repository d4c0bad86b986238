package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class CancelPendingPackageSaleRequest() : BaseRequest() {
    override val endpointString: String
        get() = "/api/order/balance/cancel"
    override val httpMethod: HttpMethod
        get() = HttpMethod.POST

    /**
     * Sent as given, so an empty list still posts "ids": [].
     */
    var ids = listOf<Int>()

    override val httpBody: String?
        get() = null

    override val httpBodyData: Any?
        get() {
            return mutableMapOf<String, Any>()
                .apply {
                    this["ids"] = ids
                }
        }

    fun setupWith(packageSale: PackageSale) {
        this.setupWith(listOf(packageSale))
    }

    /**
     * Replaces any earlier ids instead of appending to them; the order follows packageSales.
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
