/*
 * Stateless helpers. They cover a guarded activity launch that resolves the intent before starting
 * it, a status bar height read from the platform dimension resource, and a foreground check over
 * the running processes.
 */
package com.zallatia.dentuicore.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.zallatia.dentuicore.UiCoreProvider

object ActivityUtil {

    @JvmStatic
    fun startActivityIfPossible(context:Context, intent: Intent, onFailure: (() -> Unit)) {
        val resolveInfo = intent.resolveActivityInfo(UiCoreProvider.AppContext().packageManager, intent.flags)

        // An intent with no matching activity, or whose activity is neither exported nor this
        // app's own, goes to onFailure instead of being started.
        if(resolveInfo != null && (resolveInfo.exported || resolveInfo.packageName == UiCoreProvider.AppContext().packageName)) {
            context.startActivity(intent)
        } else {
            onFailure()
        }
    }

    fun getStatusBarHeight(context:Context): Int {
        // getIdentifier returns 0 when the resource doesn't exist, so the height falls back to 0.
        val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    fun isApplicationInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list from the system counts as not in the foreground.
        val runningAppProcesses = activityManager.runningAppProcesses ?: return false

        // only the first foreground process is checked
        runningAppProcesses.forEach {
            if (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val processName = context.packageName
                // The app counts as foreground when this process's package list contains the app's
                // package name.
                return it.pkgList.contains(processName)
            }
        }
        return false
    }
}
