/*
 * Listens for the outcome of a flash call verification: success hands the stored identifier and
 * phone number to APIManager.handleFlashCallValidationSuccess, failure reports a flash-call error
 * through setError, and each intermediate event is logged at info level.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.network.base.NetworkError
import com.sinch.verification.core.verification.VerificationEvent
import com.sinch.verification.core.verification.response.VerificationListener

internal class FlashCallVerificationListener(
    private val context: Context,
    private val identifier: String,
    private val phoneNumber: String,
) : VerificationListener {
    override fun onVerified() {
        APIManager.handleFlashCallValidationSuccess(context, identifier, phoneNumber)
    }

    override fun onVerificationFailed(t: Throwable) {
        val networkError = NetworkError.flashCallFailedError(context)
        APIManager.setError(networkError)
    }

    override fun onVerificationEvent(event: VerificationEvent) {
        TDLog.i(event.toString())
    }
}
