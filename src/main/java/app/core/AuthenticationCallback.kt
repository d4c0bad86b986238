/*
 * Passes a password authentication response to DentRepository.completeRequest with its result and
 * error unchanged, then posts AUTHENTICATION_LOADED.
 */
package app.core

import app.api.PasswordAuthenticationRequest
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.AUTHENTICATION_LOADED
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AuthenticationCallback(val request: PasswordAuthenticationRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            DentRepository.completeRequest(request, result, networkError)
            // Posted after every response, failures included, once the request is completed.
            DentRepository.postEvent(AUTHENTICATION_LOADED)
        }
    }
