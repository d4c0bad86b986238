/*
 * Handles the reply to an account validation request, posting MSISDN_FLASH_CALL_VERIFIED when
 * there is no error, otherwise passing the error to setError, and finishing the request in both
 * cases.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.network.AccountValidationRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class HandleFlashCallValidationSuccessListener(private val request: AccountValidationRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        // The result body is ignored; only a missing error counts as success.
        if (networkError == null) {
            APIManager.post(NetworkNotification.Name.MSISDN_FLASH_CALL_VERIFIED)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
