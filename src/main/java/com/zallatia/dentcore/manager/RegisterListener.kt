/*
 * Handles the registration response: on success it stores a returned Validation, if any, and posts
 * ACCOUNT_REGISTERED; on failure it stores the error. Unlike login, it does not reset daily
 * rewards, and it finishes the request without a result or error.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.AccountRegistrationRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class RegisterListener(private val request: AccountRegistrationRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (networkError == null) {
            val validation: Validation? = if (result is Validation) result else null
            if (validation != null) {
                APIManager.validation = validation
            }
            APIManager.post(APIManager.NetworkNotification.Name.ACCOUNT_REGISTERED)
        }
        if (networkError != null) {
            APIManager.error = networkError
        }
        APIManager.finishRequest(request)
    }
}
