/*
 * Handles the push-token registration response: PUSH_TOKEN_REGISTERED is posted only when there is
 * no error, the error is not stored, and the request is then finished.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.RegisterPushTokenRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class PushTokenListener(private val request: RegisterPushTokenRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (networkError == null) {
            APIManager.post(APIManager.NetworkNotification.Name.PUSH_TOKEN_REGISTERED)
        }
        APIManager.finishRequest(request)
    }
}
