/*
 * Exchanges a Google sign-in for an app Authentication. The caller sets signInResult, and its
 * identity token becomes the POST body for "/api/authenticate/google". decode parses the reply and
 * calls setup on it before returning it.
 */
package app.api

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class GoogleAuthenticationRequest : ApiRequest() {

    var signInResult: SignInWithGoogleSuccessResult? = null

    internal class GoogleAuthenticationResponseType : TypeReference<Authentication>()

    override fun getEndpointString(): String = "/api/authenticate/google"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.POST

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        val authentication = mapper.readValue(data, GoogleAuthenticationResponseType())
        authentication.setup()
        return authentication
    }

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? {
            // This is null when signInResult or its identityToken is null, so a request without a
            // token has no body. Otherwise it is a one-field JSON object such as {"idToken":
            // "abc"}.
            return signInResult?.identityToken?.let {
                """
                    {
                        "idToken": "${it}"
                    }
                    """.trimIndent()
            }
        }
}
