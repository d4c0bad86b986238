/*
 * Requests the package order history and decodes the reply as a list of PackageOrderHistoryItem.
 * Both the endpoint and the HTTP method depend on whether DataPlan.isVoipOnly reports the products
 * set as voice-only.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PackageOrderHistoryRequest : BaseRequest() {
    /**
     * Both getEndpointString and getHttpMethod read this, so set it before the request is built;
     * changing it between those calls can pair the voip endpoint with GET.
     */
    var products: Set<DataPlan.ProductType>? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<List<PackageOrderHistoryItem>>() {})
    }

    override fun getEndpointString(): String {
        return if (DataPlan.isVoipOnly(products)) "/api/voip/history" else "/api/package/history"
    }

    override fun getHttpMethod(): HttpMethod {
        return if (DataPlan.isVoipOnly(products)) HttpMethod.POST else HttpMethod.GET
    }

    /**
     * Returns an empty string rather than null, unlike the other requests here, while
     * getHttpBodyData supplies no body data.
     */
    override fun getHttpBody(): String? = ""

    override fun getHttpBodyData(): Any? = null
}
