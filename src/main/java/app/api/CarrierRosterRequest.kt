/*
 * Requests the carrier roster with a POST and decodes the JSON reply into a single CarrierRoster,
 * using a new Jackson ObjectMapper on each call.
 */
package app.api

import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class CarrierRosterRequest : ApiRequest() {

    override fun getEndpointString(): String {
        return "/api/carrier/roster"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        // Gives a literal empty JSON object as the raw body, while getHttpBodyData returns null,
        // so no map is supplied for this request.
        return "{\n}"
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, CarrierRosterType())
    }

    private class CarrierRosterType : TypeReference<CarrierRoster>()
}
