/*
 * Sends a POST to the authenticate endpoint with the user name and password as a JSON body, and
 * decodes the reply into an Authentication. Both credentials must be set before the body is built.
 * A reply that decodes but has no token is rejected by throwing.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Represents a request for requesting a session for an account
 */
class AccountAuthenticationRequest : BaseRequest() {
    var userName: String? = null
    var password: String? = null

    // region BaseRequest overrides
    override fun getEndpointString(): String = "/api/authenticate"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBodyData(): Any? = null

    /**
     * If either credential is unset, no body is built and null is returned.
     */
    override fun getHttpBody(): String? {
            if (userName == null) {
                return null
            }

            if (password == null) {
                return null
            }

            // Serialized through Jackson so that quotes and backslashes in the credentials are escaped
            return ObjectMapper().writeValueAsString(
                    mapOf(
                            "username" to userName,
                            "password" to password
                    )
            )
        }

    @Throws(JsonProcessingException::class)
    public override fun decode(data: String): Any? {
        // A fresh default ObjectMapper is used, so reply fields that Authentication does not
        // accept make Jackson throw. setup() runs before the token check, so the check sees the
        // object as setup leaves it. A missing token raises IllegalArgumentException rather than a
        // Jackson exception.
        val mapper = ObjectMapper()
        val authentication: Authentication = mapper.readValue(data, object : TypeReference<Authentication>() {})
        authentication.setup()

        if (authentication.token == null) {
            throw IllegalArgumentException("No authorization")
        }

        return authentication
    }
    // endregion
}
