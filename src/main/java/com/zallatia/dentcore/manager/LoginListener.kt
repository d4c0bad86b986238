/*
 * Handles the login response: on success it resets daily rewards, stores a Validation result when
 * one is returned and posts ACCOUNT_LOGGED_IN; on failure it records the error.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.AccountLoginRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class LoginListener(private val request: AccountLoginRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (networkError == null) {
            APIManager.dailyRewards = null
            val validation: Validation? = if (result is Validation) result else null
            if (validation != null) {
                APIManager.validation = validation
            }
            APIManager.post(APIManager.NetworkNotification.Name.ACCOUNT_LOGGED_IN)
        }
        if (networkError != null) {
            APIManager.error = networkError
        }
        // The shared error is passed, so an earlier error still set on APIManager also reaches
        // this request's finish; the logged-in notification name is passed along as well.
        APIManager.finishRequest(request, null, APIManager.error, APIManager.NetworkNotification.Name.ACCOUNT_LOGGED_IN)
    }
}
