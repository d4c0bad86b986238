/*
 * POSTs a body of login, key and method to the activate endpoint and expects an empty reply. All
 * three fields must be set before the body is read.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.io.JsonStringEncoder
import java.net.URLEncoder

class AccountValidationRequest : BaseRequest() {

    var validationCode: String? = null
    var userName: String? = null
    var validationType: Validation.Type? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/activate"

    /**
     * Returns null as soon as any of the three fields is unset.
     */
    override fun getHttpBody(): String? {
            if (userName == null) {
                return null
            }
            if (validationCode == null) {
                return null
            }
            if (validationType == null) {
                return null
            }

            // Escape the values so quotes or backslashes cannot break the JSON body
            val login = String(JsonStringEncoder.getInstance().quoteAsString(userName.toString()))
            val key = String(JsonStringEncoder.getInstance().quoteAsString(validationCode.toString()))
            // The null check above has already returned when the type is unset, so the !! does not
            // fire on that path.
            val method = validationType!!.type

            return """
                    {
                        "login": "$login",
                        "key": "$key",
                        "method": "$method"
                    }
                    """.trimIndent()
        }

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // Any reply text is treated as an error and raises unexpectedPayloadException. Only an
        // empty reply decodes to null.
        if (data.isNotEmpty()) {
            throw unexpectedPayloadException
        }

        return null
    }
}
