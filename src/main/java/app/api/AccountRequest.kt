/*
 * Fetches the account with a GET to /api/account that has no body, and turns the JSON reply into
 * an Account. Each decode call builds a fresh mapper that turns enum strings it does not recognise
 * into null instead of failing.
 */
package app.api

import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class AccountRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/account"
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

    class ResponseType : TypeReference<Account>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // Setup mapper to NULL illegal enum values
        val mapper = ObjectMapper()
        mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
        /**
         * Every other mapper setting stays at Jackson defaults, so malformed JSON raises
         * JsonProcessingException to the caller.
         */
        return mapper.readValue(data, ResponseType())
    }
}
