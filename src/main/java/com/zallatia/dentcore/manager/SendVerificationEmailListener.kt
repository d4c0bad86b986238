/*
 * Completes a verification email request. Success posts EMAIL_VERIFICATION_SENT, a failure is
 * stored as APIManager.error, and in either case the request is handed to
 * APIManager.finishRequest.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.SendVerificationEmailRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class SendVerificationEmailListener(private val request: SendVerificationEmailRequest): BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (networkError == null) {
            APIManager.post(APIManager.NetworkNotification.Name.EMAIL_VERIFICATION_SENT)
        }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(request)
    }
}
