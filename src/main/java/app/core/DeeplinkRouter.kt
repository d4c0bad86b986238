/*
 * Sends a deeplink URL to the first registered handler whose key is a case-insensitive prefix of
 * it. Handlers are added by changing the map returned from getHandlers, and insertion order
 * decides which prefix wins.
 */
package app.core

import android.app.Activity
import app.log.Logger

object DeeplinkRouter {
    private val deeplinkHandlers: MutableMap<String, (String, Activity, isExternalDeeplink: Boolean) -> Unit> = LinkedHashMap()

    fun getHandlers(): MutableMap<String, (String, Activity, isExternalDeeplink: Boolean) -> Unit> = deeplinkHandlers

    fun route(url: String, activity: Activity, isExternalDeeplink: Boolean = false): Boolean {
        // Loop through callbacks.
        val deeplinkHandler = deeplinkHandlers.entries.firstOrNull { url.startsWith(it.key, ignoreCase = true) }
        if (deeplinkHandler?.value != null) {
            deeplinkHandler.value(url, activity, isExternalDeeplink)
            return true
        } else {
            Logger.logWarning("No deeplink for $url")
            return false
        }

    }
}
