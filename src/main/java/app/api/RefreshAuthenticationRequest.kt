/*
 * Exchanges a refresh token for a new Authentication by POSTing the token with the user's uid and
 * login. It then decodes the reply and calls setup on it before returning it. The three-argument
 * constructor supplies the values; the empty constructor leaves them all null.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

@ApiResponseClass(responseClass = Authentication::class)
internal class RefreshAuthenticationRequest : ResponseTypeRequest {

    private var refreshToken: String? = null
    private var userUid: String? = null
    private var userLogin: String? = null

    constructor()

    constructor(refreshToken: String?, userIdentifier: String?, userName: String?) : this() {
        this.refreshToken = refreshToken
        this.userUid = userIdentifier
        this.userLogin = userName
    }

    override fun getEndpointString(): String {
        return "/api/authentication/refresh"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return buildRequestBody()
    }

    override fun decode(data: String): Any? {
        val authentication = ObjectMapper().readValue(data, AuthenticationResultType())
        // setup runs before the object is returned, so callers of decode only ever receive an
        // Authentication that has been through it.
        authentication.setup()
        return authentication
    }

    private fun buildRequestBody(): Any {

        // All three keys are always present. An unset field goes into the map as a null value
        // rather than being dropped.
        return mapOf(
            Pair("uid", userUid),
            Pair("login", userLogin),
            Pair("refreshToken", refreshToken)
        )
    }

    private class AuthenticationResultType : TypeReference<Authentication>()
}
