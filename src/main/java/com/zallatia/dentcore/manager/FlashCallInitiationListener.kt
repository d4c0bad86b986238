/*
 * Listens for the start of a flash call verification: a successful start needs no action, while a
 * failed start is reported to APIManager.setError as a flash-call error built from the context.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.network.base.NetworkError
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData

internal class FlashCallInitiationListener(private val context: Context) : InitiationListener<InitiationResponseData> {
    override fun onInitiated(data: InitiationResponseData) {
        // Do nothing
    }

    override fun onInitializationFailed(t: Throwable) {
        val networkError = NetworkError.flashCallFailedError(context)
        APIManager.setError(networkError)
    }
}
