/*
 * Activates an account by POSTing a login, a key and a validation method to /api/activate as a
 * hand-built JSON string. getHttpBody builds the body only when all three fields are set and
 * otherwise returns null. A successful reply is empty, so decode returns null for it, and any
 * other reply is an error.
 */
package app.api

import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.io.JsonStringEncoder
import java.net.URLEncoder

class ActivateRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/activate"
    }

    var login: String? = null
    var key: String? = null
    var method: Validation.Type? = null

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        if (login == null) return null

        val keyString = key
        if (keyString == null) return null

        val methodString = method
        if (methodString == null) return null

        // Values are JSON-escaped so quotes or backslashes cannot break the body
        val encoder = JsonStringEncoder.getInstance()
        return """
                    {
                        "login": "${String(encoder.quoteAsString(login))}",
                        "key": "${String(encoder.quoteAsString(keyString))}",
                        "method": "${methodString.type}"
                    }
                    """.trimIndent()
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun decode(data: String): Any? {
        // Any non-empty reply throws the base class's unexpectedPayloadException, so a reply with
        // content is never decoded here.
        if (data.isNotEmpty())
            throw unexpectedPayloadException
        else
            return null
    }
}
