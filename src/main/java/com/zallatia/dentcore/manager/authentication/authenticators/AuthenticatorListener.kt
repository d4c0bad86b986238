/*
 * Callbacks an authenticator uses to report back: success with its data, failure with an error
 * code and an optional network error, and extra info for a method type.
 */
package com.zallatia.dentcore.manager.authentication.authenticators

import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.network.base.NetworkError

interface AuthenticatorListener {
    fun didAuthenticate(authenticationData: AuthenticationData, method: AuthenticationMethodType)
    fun authenticationDidFail(error: AuthenticationManager.AuthenticationError, method: AuthenticationMethodType, networkError: NetworkError? = null)
    fun didReceiveAdditionalInfo(additionalInfo: Any?, method: AuthenticationMethodType)
}
