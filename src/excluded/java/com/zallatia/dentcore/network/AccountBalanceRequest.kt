package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class AccountBalanceRequest : BaseRequest() {
    override val httpMethod: HttpMethod
        get() = HttpMethod.GET
    override val httpBodyData: Any?
        get() = null
    override val endpointString: String
        get() = "/api/balance"
    override val httpBody: String?
        get() = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // Lets fractional JSON numbers bind to integer fields by truncating them. For example,
        // 12.7 becomes 12.
        mapper.enable(DeserializationFeature.ACCEPT_FLOAT_AS_INT)
        // The response must be a top-level JSON array. An empty array gives an empty list.
        return mapper.readValue(data, object : TypeReference<List<DentToken>>() {})
    }
}
