/*
 * Fetches pending package sales by posting a products list and decoding the reply as a list of
 * PackageSale.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PendingPackageSalesRequest : BaseRequest() {
    /**
     * Defaults to ESIM_DATA_BALANCE alone. Callers can replace the list before sending, and an
     * empty list is sent as it is.
     */
    var products: List<DataPlan.ProductType> = listOf(DataPlan.ProductType.ESIM_DATA_BALANCE)

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<List<PackageSale>>() {})
    }

    override fun getHttpBodyData(): Any? {
        // The body is always this single-key map, whatever the list holds.
        return mapOf("products" to products)
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getEndpointString(): String {
        return "/api/order/balance"
    }

    override fun getHttpBody(): String? {
        return null
    }
}
