package com.zallatia.dentcore.manager

import android.app.Activity
import app.core.DeeplinkRouter
import com.zallatia.dentcore.logging.TDLog

object CoreDeeplinkManager {
    val deeplinks = DeeplinkRouter.getHandlers()

    /**
     * Check the given deeplink and take action
     *
     * @param url: The complete deeplink
     * @param activity: The activity that the action should be taken on
     * @param isExternalDeeplink: Indicate whether the deeplink had been clicked from an external app. Defaults to false
     *
     * @return true if there was a successful appropriate action that should take place found, false if not
     * */
    fun deeplink(url: String, activity: Activity, isExternalDeeplink: Boolean = false): Boolean {
        val deeplink = deeplinks.entries.firstOrNull()  { url.startsWith(prefix = it.key, ignoreCase = true)}?.value
        if (deeplink == null) {
            TDLog.w("No deeplink for $url")
            return false
        }

        deeplink.invoke(url, activity, isExternalDeeplink)
        return true
    }
}
