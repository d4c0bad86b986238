/*
 * Handles the reply to an account authentication request by passing the raw result and error to
 * APIManager.finishRequest, then posting AUTHENTICATION_LOADED.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.network.AccountAuthenticationRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class AuthenticateListener(private val request: AccountAuthenticationRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        APIManager.finishRequest(request, result, networkError)

        // Posted after finishRequest, even when the reply carried an error.
        APIManager.post(NetworkNotification.Name.AUTHENTICATION_LOADED)
    }
}
