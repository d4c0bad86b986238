/*
 * Outcome passed to an authenticator's finish: Success wraps the data for the listener's
 * didAuthenticate, Error holds an error code and an optional network error.
 */
package com.zallatia.dentcore.manager.authentication.authenticators

import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.network.base.NetworkError

sealed class BaseAuthenticatorResult {
    class Success(val authentication: AuthenticationData) : BaseAuthenticatorResult()
    class Error(val errorCode: AuthenticationManager.AuthenticationError, val networkError: NetworkError? = null) : BaseAuthenticatorResult()
}
