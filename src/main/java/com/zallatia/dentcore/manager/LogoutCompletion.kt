/*
 * Completion for the logout request: only when the result is a LogoutResult does it log out
 * locally, then refresh feature availabilities and supported authentication methods, in that
 * order.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.logout.LogoutResult
import com.zallatia.dentcore.network.base.NetworkError

/**
 * Used by: [APIManager.logout]
 */
internal class LogoutCompletion(
    private val context: Context,
    private val reason: LogoutReason,
    private val silent: Boolean,
    private val clearDataOnSuccess: Boolean
) :
    (Any?, NetworkError?) -> Unit {
    override fun invoke(result: Any?, error: NetworkError?) {
        if (result is LogoutResult) {
            APIManager.logoutLocally(context, reason, silent, clearDataOnSuccess)
            FeatureAvailabilityManager.updateAvailabilitiesForAllFeatures(context)
            AuthenticationManager.updateSupportedAuthenticationMethods()
        }
        // Cleared on success and failure alike, so a failed logout does not leave the flag stuck.
        APIManager.isLoggingOut = false
    }
}
