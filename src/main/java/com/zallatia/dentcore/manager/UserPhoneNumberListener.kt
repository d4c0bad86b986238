/*
 * Handles the login response that starts flash-call validation. A Validation with an identifier is
 * handed to APIManager together with the entered phone number. A result without one is logged and
 * ends the request early, and errors are reported before the request is finished.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.AccountLoginRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UserPhoneNumberListener(
    private val context: Context,
    private val phoneNumber: String,
    private val request: AccountLoginRequest
) : BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        if (result != null) {
            // A result that is not a Validation is handled like a Validation with no identifier.
            val validation = result as? Validation
            val identifier = validation?.identifier
            if (identifier != null) {
                // On this path the request is finished only by the call at the end of the method,
                // after any error has been reported.
                APIManager.handleIdentifierFetchedForFlashCallValidation(
                    context,
                    identifier,
                    phoneNumber
                )
            } else {
                // Logged, and the request is finished without reaching setError below.
                TDLog.e("unable to perform validate user phone number, no validation is given ")
                APIManager.finishRequest(request)
                return
            }
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
