/*
 * Completes an account-validation request. A response without an error posts ACCOUNT_VALIDATED
 * with the username and password wrapped as a successful MSISDN validation result; otherwise the
 * error goes to APIManager. In both cases the request is then finished.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.manager.authentication.authenticators.MsisdnValidationResult
import com.zallatia.dentcore.network.AccountValidationRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class AccountValidationListener(
    private val userName: String,
    private val password: String,
    private val request: AccountValidationRequest
) :
    BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        // Success depends only on the absence of an error, so the result payload is ignored.
        if (error == null) {
            APIManager.post(
                NetworkNotification.Name.ACCOUNT_VALIDATED,
                MsisdnValidationResult.Success(
                    userName,
                    password,
                )
            )
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
