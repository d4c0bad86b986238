// Stand-in for the Sinch Verification SDK's FlashCallVerificationMethod: a verification waits for its flash call, which only a test delivers (deliverFlashCall).
package com.sinch.verification.flashcall

import android.os.Handler
import android.os.Looper
import com.sinch.verification.core.initiation.response.InitiationListener
import com.sinch.verification.core.initiation.response.InitiationResponseData
import com.sinch.verification.core.verification.response.VerificationListener
import com.sinch.verification.flashcall.config.FlashCallVerificationConfig

class FlashCallVerificationMethod private constructor(
    val config: FlashCallVerificationConfig,
    private val verificationListener: VerificationListener?,
    private val initiationListener: InitiationListener<InitiationResponseData>?
) {
    /** Starts the verification; it then waits for the flash call to the configured number. */
    fun initiate() {
        pending = this
    }

    class Builder {
        private var config: FlashCallVerificationConfig? = null
        private var verificationListener: VerificationListener? = null
        private var initiationListener: InitiationListener<InitiationResponseData>? = null

        fun config(config: FlashCallVerificationConfig) = apply { this.config = config }

        fun verificationListener(listener: VerificationListener?) = apply { verificationListener = listener }

        fun initializationListener(listener: InitiationListener<InitiationResponseData>?) = apply { initiationListener = listener }

        fun build() = FlashCallVerificationMethod(checkNotNull(config), verificationListener, initiationListener)
    }

    companion object {
        /** The verification waiting for its flash call, if any. */
        @JvmStatic
        var pending: FlashCallVerificationMethod? = null
            private set

        /**
         * Called only by tests: the flash call reaches the phone. The waiting verification is
         * initiated and then verified, on the main thread. Returns false when none is waiting.
         */
        @JvmStatic
        fun deliverFlashCall(): Boolean {
            val method = pending ?: return false
            pending = null
            Handler(Looper.getMainLooper()).post {
                method.initiationListener?.onInitiated(InitiationResponseData())
                method.verificationListener?.onVerified()
            }
            return true
        }
    }
}
