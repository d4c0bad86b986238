/*
 * Revalidates credentials by POSTing a login and password to /api/revalidate, with a verification
 * flag in the query string. The body is hand-built escaped JSON and exists only when both fields
 * are set. decode maps a non-empty reply to Validation and an empty reply to null.
 */
package app.api

import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.io.JsonStringEncoder
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class RevalidateRequest : ApiRequest() {
    override fun getEndpointString(): String {
        // The flag is read each time this is called; for example, setting verification to true
        // gives /api/revalidate?verification=true.
        return "/api/revalidate?verification=$verification"
    }

    var verification: Boolean = false
    var login: String? = null
    var password: String? = null

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        val loginString = login
        // If either credential is missing, getHttpBody returns null instead of a partial body.
        if (loginString == null) return null

        val passwordString = password
        if (passwordString == null) return null

        // Values are JSON-escaped so quotes or backslashes cannot break the body
        val encoder = JsonStringEncoder.getInstance()
        return """
                    {
                        "login": "${String(encoder.quoteAsString(loginString))}",
                        "password": "${String(encoder.quoteAsString(passwordString))}"
                    }
                    """.trimIndent()
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    class ResponseType : TypeReference<Validation>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        /**
         * An empty reply is not treated as an error here; it decodes to null.
         */
        return if (data.isNotEmpty()) {
            val mapper = ObjectMapper()
            mapper.readValue(data, ResponseType())
        } else
            null
    }
}
