/*
 * Handles the reply to an account activation request. Without an error it posts ACCOUNT_VALIDATED,
 * carrying the phone number and password given at construction. Otherwise it stores the error. The
 * request is finished either way.
 */
package app.core

import app.api.ActivateRequest
import app.authentication.PhoneAuthentication
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * phoneNumber and password are kept only to build the PhoneCredentials placed in the event.
 */
class AccountValidationCallback(
    private val phoneNumber: String,
    private val password: String,
    private val request: ActivateRequest?
) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (networkError == null) {
            DentRepository.postEvent(
                AppEvent.EventType.ACCOUNT_VALIDATED,
                PhoneAuthentication.PhoneCredentials(phoneNumber, password)
            )
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.finishRequest(request)
    }
}
