/*
 * Handles the result of starting a flash-call verification through the Sinch SDK. A failed start
 * is reported to APIManager as a flash-call error built from the held context.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.network.base.NetworkError
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData

private class FlashCallInitiationListener(private val context: Context) :
    InitiationListener<InitiationResponseData> {
    /**
     * Empty, so a successful start changes no APIManager state.
     */
    override fun onInitiated(value: InitiationResponseData) {
    }

    override fun onInitializationFailed(throwable: Throwable) {
        APIManager.setError(
            NetworkError.flashCallFailedError(
                context
            )
        )
    }
}
