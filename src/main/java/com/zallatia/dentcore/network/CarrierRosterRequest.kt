/*
 * Requests the carrier roster with a POST that carries no parameters and decodes the reply into a
 * CarrierRoster.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class CarrierRosterRequest : BaseRequest() {
    override fun getEndpointString(): String = "/api/carrier/roster"
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    /**
     * The body is an empty JSON object, not null.
     */
    override fun getHttpBody(): String? = "{\n}"
    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, CarrierRosterDecodeTypeReference())
    }
}
