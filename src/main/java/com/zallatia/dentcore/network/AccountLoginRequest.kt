/*
 * Builds a POST to the revalidate endpoint with a JSON body holding the login name and password,
 * and reads any reply as a Validation. The verification flag travels only in the query string, and
 * the body is built only when both credentials are set.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.io.JsonStringEncoder
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class AccountLoginRequest : BaseRequest() {

    var userName: String? = null
    var password: String? = null
    var verification: Boolean = false

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/revalidate?verification=$verification"

    /**
     * If either credential is missing, this returns null instead of a body. Escaping means a
     * password of a"b is written as a\"b.
     */
    override fun getHttpBody(): String? {
            if (userName == null) {
                return null
            }
            if (password == null) {
                return null
            }

            // Escape the values so quotes or backslashes cannot break the JSON body
            val encoder = JsonStringEncoder.getInstance()

            return """
                    {
                        "login": "${String(encoder.quoteAsString(userName))}",
                        "password": "${String(encoder.quoteAsString(password))}"
                    }
                    """.trimIndent()
        }

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        if (data.isNotEmpty()) {
            return ObjectMapper().readValue(data, object : TypeReference<Validation>() {})
        }
        return null
    }
}
