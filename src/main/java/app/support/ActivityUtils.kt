/*
 * Helpers for starting an intent only when a reachable activity resolves it, reading the status
 * bar height from platform resources, and testing whether this app's package is in a foreground
 * process. The methods share no state and may be called in any order.
 */
package app.support

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.zallatia.dentuicore.UiCoreProvider
import kotlin.jvm.JvmStatic

object ActivityUtils {
    @JvmStatic
    internal fun startActivitySafely(
        context: Context,
        intent: Intent,
        onFailure: () -> Unit,
    ) {
        // Resolves with the application's package manager rather than the passed context, using
        // the intent's own flags.
        val info =
            intent.resolveActivityInfo(
                UiCoreProvider.applicationContext().packageManager,
                intent.flags,
            )
        // An activity of this app is started whether or not it is exported.
        if (info != null && (info.exported || info.packageName == UiCoreProvider.applicationContext().packageName)) {
            context.startActivity(intent)
        } else {
            // No exported activity can handle the intent.
            onFailure()
        }
    }

    internal fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        // getIdentifier returns 0 when the resource does not exist, so the height stays 0 in that
        // case.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    internal fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = activityManager.runningAppProcesses ?: return false
        for (processInfo in runningProcesses) {
            // Only the first process with foreground importance is checked: the method returns
            // from inside the loop whether or not that process's package list holds this app.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                var inForeground = false
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        inForeground = true
                        break
                    }
                }
                return inForeground
            }
        }
        return false
    }
}
