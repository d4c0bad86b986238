/*
 * Builds the POST body for refreshing authentication and turns the reply into an Authentication.
 * Callers set the three properties first. getHttpBody then writes them into a hand-built JSON
 * string, escaping each value. decode parses the response and calls setup on the result before
 * returning it.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.io.JsonStringEncoder
import com.fasterxml.jackson.databind.ObjectMapper
import kotlin.text.trimIndent

// Escapes a value for use inside a JSON string literal; null is written as "null"
private fun String?.jsonEscaped(): String =
    String(JsonStringEncoder.getInstance().quoteAsString(toString()))

class AuthenticationRefreshRequest : BaseRequest() {
    override fun getEndpointString(): String = "/api/authentication/refresh"
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    var refreshToken: String? = null
    var userIdentifier: String? = null
    var userName: String? = null

    // Escaping keeps the JSON valid: a userName of a"b is written as a\"b.
    override fun getHttpBody(): String? {
            // With a missing or empty refresh token no body is produced at all, even if the other
            // two fields are set.
            return if (refreshToken.isNullOrEmpty())
                null
            else """
                    {
                        "uid": "${userIdentifier.jsonEscaped()}",
                        "login": "${userName.jsonEscaped()}",
                        "refreshToken": "${refreshToken.jsonEscaped()}"
                    }
                    """.trimIndent()
        }
    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, AuthenticationRefreshDecodeTypeReference())
            .apply {
                // The decoded object is handed back only after setup has run on it.
                setup()
            }
    }
}
