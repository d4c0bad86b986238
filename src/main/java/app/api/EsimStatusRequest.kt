/*
 * Requests the eSIM profiles with a GET to /api/esim/status and no body, decoding the reply as a
 * list of EsimProfile. The ApiResponseClass annotation names Array<EsimProfile> as the response
 * class, while decode itself builds a List.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * GET:     /api/esim/status
 *
 */
@ApiResponseClass(responseClass = Array<EsimProfile>::class)
class EsimStatusRequest: ResponseTypeRequest() {

    override fun getEndpointString(): String {
        return "/api/esim/status"
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // Enum values this client doesn't know are read as null instead of throwing, so one
        // unrecognised value doesn't fail the whole list of profiles.
        mapper.configure(
            DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL,
            true
        )
        return mapper.readValue<List<EsimProfile>>(data,
            EsimStatusResponseType()
        )
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    internal class EsimStatusResponseType : TypeReference<List<EsimProfile>>() {}
}
