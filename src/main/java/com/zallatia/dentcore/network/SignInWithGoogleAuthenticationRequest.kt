/*
 * Trades a Google sign-in result for an Authentication with a POST. getHttpBody puts the identity
 * token into a small JSON string and yields no body when the result or its token is null. decode
 * parses the reply with Jackson and calls setup() on it before handing it back.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

class SignInWithGoogleAuthenticationRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    var result: SignInWithGoogleSuccessResult? = null

    override fun getHttpBody(): String? {
        // The token is inserted as it is between the quotes of the JSON string.
        val idToken = result?.identityToken ?: return null

        return """
                    {
                        "idToken": "$idToken"
                    }
                    """.trimIndent()
    }

    override fun getHttpBodyData(): Any? = null

    override fun getEndpointString(): String = "/api/authenticate/google"

    override fun decode(data: String): Any {
        val authentication = ObjectMapper().readValue<Authentication>(data)
        // setup() runs on the freshly decoded object before it is returned.
        authentication.setup()
        return authentication
    }
}
