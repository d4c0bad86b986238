/*
 * Runs a SafetyNet reCAPTCHA check with a site key chosen by server type and reports the outcome
 * to a Listener on the main thread. Both the success and the failure callback post to the main
 * looper, so presentReCaptcha may be called from any thread. A null or empty token counts as
 * failure, so onSuccess only ever receives a non-empty token.
 */
package com.zallatia.dentcore.manager

import android.os.Handler
import android.os.Looper
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.network.ServerConfiguration
import com.google.android.gms.safetynet.SafetyNet
import java.util.concurrent.Executor

object ReCaptchaManager {

    interface Listener {
        fun onSuccess(resultToken: String)
        fun onFailed()
    }

    /**
     * Evaluated once, on first use. The when has no else branch, so adding a ServerType value
     * needs a matching branch here before the code compiles.
     */
    private val reCaptchaId: String by lazy {
        when (ServerConfiguration.serverType()) {
            ServerConfiguration.ServerType.development,
            ServerConfiguration.ServerType.trial,
            ServerConfiguration.ServerType.staging -> "RECAPTCHA_SITE_KEY_STAGING_PLACEHOLDER"
            ServerConfiguration.ServerType.production -> "RECAPTCHA_SITE_KEY_PRODUCTION_PLACEHOLDER"
            ServerConfiguration.ServerType.reference -> "RECAPTCHA_SITE_KEY_REFERENCE_PLACEHOLDER"
        }
    }

    // runs callbacks directly on the calling thread
    private val executor: Executor by lazy { Executor { command -> command.run() } }

    fun presentReCaptcha(listener: Listener) {
        SafetyNet.getClient(CoreProvider.AppContext()).verifyWithRecaptcha(reCaptchaId)
            .addOnSuccessListener(executor) { response ->
                Handler(Looper.getMainLooper()).post {
                    // Indicates communication with reCAPTCHA service was
                    // successful.
                    val userResponseToken = response.tokenResult
                    if (userResponseToken?.isNotEmpty() == true) {
                        listener.onSuccess(userResponseToken!!)
                    } else {
                        listener.onFailed()
                    }
                }
            }
            .addOnFailureListener(executor) { e ->
                Handler(Looper.getMainLooper()).post {
                    TDLog.ex(e)
                    listener.onFailed()
                }
            }
    }

}
