/*
 * Finishes the authentication refresh request with its result and error, then posts
 * AUTHENTICATION_LOADED whether or not the refresh failed.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.AuthenticationRefreshRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class RefreshAuthenticationListener(private val request: AuthenticationRefreshRequest) :
    BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        APIManager.finishRequest(request, result, networkError)
        APIManager.post(APIManager.NetworkNotification.Name.AUTHENTICATION_LOADED)
    }
}
