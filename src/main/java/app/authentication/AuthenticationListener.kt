/*
 * Receives the end of an authentication flow; handleResult calls one of these per result, passing
 * the flow's method type.
 */
package app.authentication

import app.flags.AuthenticationManager.AuthError
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.network.base.ResponseErrorInfo

interface AuthenticationListener {
    fun authenticationDidSucceed(authenticationData: AuthenticationData, method: AuthenticationMethodType)
    fun authenticationDidFail(
        error: AuthError,
        method: AuthenticationMethodType,
        networkError: ResponseErrorInfo? = null
    )
}
