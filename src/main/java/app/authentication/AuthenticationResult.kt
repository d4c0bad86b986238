/*
 * The outcome that handleResult turns into a listener call: sign-in data, or an AuthError with an
 * optional network error.
 */
package app.authentication

import app.flags.AuthenticationManager.AuthError
import com.zallatia.dentcore.network.base.ResponseErrorInfo

sealed class AuthenticationResult {
    class Success(
        val authentication: AuthenticationData
    ) : AuthenticationResult()

    class Failure(
        val errorCode: AuthError,
        val networkError: ResponseErrorInfo?
    ) : AuthenticationResult()
}
