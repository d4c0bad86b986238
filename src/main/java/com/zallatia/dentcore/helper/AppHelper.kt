/*
 * Reads the installed package's version name and code from the package manager and joins them.
 */
package com.zallatia.dentcore.helper

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The installed app's version, as the package manager reports it.
 */
object AppHelper {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /**
     * For name 2.3.1 and code 230 this gives "2.3.1 (230)"; with no name it gives " (230)".
     */
    fun getAppVersion(context: Context): String = "${getVersionName(context)} (${getVersionCode(context)})"
}
