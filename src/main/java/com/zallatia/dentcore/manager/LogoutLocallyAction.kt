/*
 * Deferred local-logout step: it clears local data when asked, then, unless silent, posts LOGOUT
 * or FORCED_LOGOUT according to the reason.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.logout.LogoutReason

/**
 * Used by: [APIManager.logoutLocally]
 */
internal class LogoutLocallyAction(
    private val clearLocalData: Boolean,
    private val context: Context,
    private val silent: Boolean,
    private val reason: LogoutReason
) :
    () -> Unit {
    override fun invoke() {
        if (clearLocalData) {
            APIManager.clearLocalData(context)
        }
        if (!silent) {
            // The when has no else branch, so each LogoutReason case needs its own notification
            // mapping here.
            val notificationName: APIManager.NetworkNotification.Name = when (reason) {
                LogoutReason.UserLogout -> APIManager.NetworkNotification.Name.LOGOUT
                LogoutReason.ForcedLogout -> APIManager.NetworkNotification.Name.FORCED_LOGOUT
            }
            APIManager.post(notificationName)
        }
    }
}
