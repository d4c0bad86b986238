/*
 * Sends a password change as a hand-built JSON body with both passwords escaped. decode returns
 * the response text without parsing it.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.io.JsonStringEncoder
import kotlin.text.trimIndent

// Escapes a value for use inside a JSON string literal
private fun String.jsonEscaped(): String =
    String(JsonStringEncoder.getInstance().quoteAsString(this))

class ChangePasswordRequest : BaseRequest() {
    override fun getEndpointString(): String = "/api/password"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBodyData(): Any? = null

    var oldPassword: String? = null
    var newPassword: String? = null

    override fun getHttpBody(): String? {
            // The local vals shadow the properties so the values are non-null. If either password
            // is unset, the body is an empty string rather than null.
            val oldPassword = oldPassword ?: return ""
            val newPassword = newPassword ?: return ""

            // Escaping keeps a quote in a password from breaking the JSON: p"w is sent as p\"w.
            return """
                {
                    "oldPassword": "${oldPassword.jsonEscaped()}",
                    "newPassword": "${newPassword.jsonEscaped()}"
                }
                """.trimIndent()
        }

    override fun decode(data: String): Any? {
        return data
    }
}
