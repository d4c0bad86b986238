/*
 * Asks the server which authentication methods are available by sending the identifiers of the
 * supported method types, then decodes the reply into a list of AuthenticationMethod. Unlike the
 * other requests, it extends APIRequest and sets its authentication strategy to Optional.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

@ResponseType(responseClass = Array<AuthenticationMethod>::class)
class AuthenticationMethodsRequest : APIRequest() {

    var supportedMethods: List<AuthenticationMethodType> = listOf()

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBodyData(): Any? = this.createRequestData()

    override fun getEndpointString(): String = "/api/authentication/methods"

    override fun getHttpBody(): String? = null

    override val authenticationStrategy: AuthenticationStrategy
        get() = AuthenticationStrategy.Optional

    /**
     * Maps each type to its identifier. An empty supportedMethods list still sends the key, with
     * an empty list as its value.
     */
    private fun createRequestData(): Any {
        val methodTypeIdentifiers = this.supportedMethods.map { it.identifier }
        return mapOf("supportedMethodTypes" to methodTypeIdentifiers)
    }

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()

        return mapper.readValue(data, object : TypeReference<List<AuthenticationMethod>>() {})
    }
}
