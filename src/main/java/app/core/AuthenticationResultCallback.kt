/*
 * Completes a Google authentication request with the result safely cast to Authentication, and
 * posts AUTHENTICATION_LOADED only when that cast yields a value.
 */
package app.core

import app.api.GoogleAuthenticationRequest
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.AUTHENTICATION_LOADED
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AuthenticationResultCallback(val request: GoogleAuthenticationRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            // A result of any other type becomes null instead of throwing.
            val authentication = result as? Authentication
            DentRepository.completeRequest(request, authentication, networkError)
            // An error or an unexpected result type completes the request but posts no event.
            if (authentication != null) {
                DentRepository.postEvent(AUTHENTICATION_LOADED)
            }
        }
    }
