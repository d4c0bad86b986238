/*
 * Reads the profile with a GET to /api/profile that has no body, and decodes the reply into
 * AccountSettings using a fresh default mapper.
 */
package app.api

import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class ProfileRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/profile"
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    class ResponseType : TypeReference<AccountSettings>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        /**
         * With default settings, a JSON field that AccountSettings does not map fails the decode
         * unless the model class allows unknown fields.
         */
        return mapper.readValue(data, ResponseType())
    }
}
