package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Gets the status of the eSIM profiles.
 */

class EsimProfilesRequest: BaseRequest() {

    // Request specific attributes
    override fun getHttpBodyData() = null
    override fun getHttpMethod() = HttpMethod.GET

    override fun getEndpointString(): String = "/api/esim/status"

    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // A new mapper is built per call, so this enum setting does not affect other requests'
        // decoding.
        return ObjectMapper().apply {
            /*
            Read unknown ENUM values as null instead of throwing a JsonMappingException.
            */
            configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
        }.readValue(data, object : TypeReference<List<EsimProfile>>() {
        }) as List<EsimProfile>
    }
}
