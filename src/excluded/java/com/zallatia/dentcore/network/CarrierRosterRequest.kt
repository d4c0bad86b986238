package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class CarrierRosterRequest : BaseRequest() {
    override val endpointString: String
        get() = "/api/carrier/roster"
    override val httpMethod: HttpMethod
        get() = HttpMethod.POST

    /**
     * Sends an empty JSON object, so the POST carries a body even though it has no parameters.
     */
    override val httpBody: String?
        get() = "{\n}"
    override val httpBodyData: Any?
        get() = null

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, CarrierRosterDecodeTypeReference())
    }
}
