/*
 * Asks the backend for a new eSIM profile with a POST that has no body, since both body methods
 * return null. The JSON reply is turned into a single EsimProfile by a new ObjectMapper on each
 * decode call.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Requests a new eSIM profile.
 */

class EsimProfileRequest: BaseRequest() {

    // Request specific attributes
    override fun getHttpBodyData() = null
    override fun getHttpMethod() = HttpMethod.POST

    override fun getEndpointString(): String = "/api/esim/profile/new"

    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // Malformed JSON, or JSON that does not match EsimProfile, makes readValue throw
        // JsonProcessingException out of decode.
        return ObjectMapper().readValue(data, object : TypeReference<EsimProfile>() {
        }) as EsimProfile
    }
}
