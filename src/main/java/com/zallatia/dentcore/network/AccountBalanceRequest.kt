/*
 * Sends a GET to the balance endpoint with no body, and decodes the reply as a list of DentToken.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class AccountBalanceRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.GET
    override fun getHttpBodyData(): Any? = null
    override fun getEndpointString(): String = "/api/balance"
    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // With this feature on, a JSON number with a fraction can fill an integer field by
        // truncation, so 12.7 becomes 12 instead of failing to decode.
        mapper.enable(DeserializationFeature.ACCEPT_FLOAT_AS_INT)
        return mapper.readValue(data, object : TypeReference<List<DentToken>>() {})
    }
}
