/*
 * Fetches package order history, choosing both the HTTP method and the endpoint from
 * DataPlan.isVoipOnly for productTypes. When that check is true the request is a POST to
 * /api/voip/history; otherwise it is a GET to /api/package/history. Both replies are decoded into
 * a list of PackageOrderHistoryItem.
 */
package app.api

import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class PackageHistoryRequest : ApiRequest() {
    /**
     * The method and the endpoint both read this field, so set it before sending; changing it
     * between the two reads could pair one method with the other endpoint.
     */
    var productTypes: Set<DataPlan.ProductType>? = null

    override fun getHttpMethod(): HttpMethod {
        return if (DataPlan.isVoipOnly(productTypes)) {
            HttpMethod.POST
        } else {
            HttpMethod.GET
        }
    }

    override fun getEndpointString(): String {
        return if (DataPlan.isVoipOnly(productTypes)) {
            "/api/voip/history"
        } else {
            "/api/package/history"
        }
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        return ""
    }

    class ResponseType : TypeReference<List<PackageOrderHistoryItem>>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        return mapper.readValue(data, ResponseType())
    }
}
