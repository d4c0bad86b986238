/*
 * Handles the outcome of a flash-call verification. On success it asks APIManager to validate the
 * account with the stored credentials and the phone number held in APIManager.validation. On any
 * failure it reports a flash-call error.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.base.NetworkError
import com.sinch.verification.core.verification.VerificationEvent
import com.sinch.verification.core.verification.response.VerificationListener

private class FlashCallVerificationListener(
    private val context: Context,
    private val userName: String,
    private val password: String
) : VerificationListener {

    override fun onVerified() {
        // The phone number comes from APIManager's shared validation state, not from this
        // listener. When validation or its identifier is null, the elvis branch reports a
        // flash-call error instead of validating.
        APIManager.validation?.identifier?.let { phoneNumber ->
            APIManager.validateAccount(context, userName, password, phoneNumber, Validation.Type.FLASHCALL)
        } ?: APIManager.setError(
            NetworkError.flashCallFailedError(
                context
            )
        )
    }

    override fun onVerificationFailed(trowable: Throwable) {
        APIManager.setError(
            NetworkError.flashCallFailedError(
                context
            )
        )
    }

    override fun onVerificationEvent(verificationEvent: VerificationEvent) {
        // Intermediate verification events are only logged.
        TDLog.i(verificationEvent.toString())
    }
}
