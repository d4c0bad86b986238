package app.duration

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The app's version, as the package manager reports it.
 */
object AppInfo {

    private fun packageInfo(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0)

    fun getVersionName(context: Context): String = packageInfo(context).versionName.orEmpty()

    fun getVersionCode(context: Context): Long = PackageInfoCompat.getLongVersionCode(packageInfo(context))

    fun getAppVersion(context: Context?): String = context?.let { getVersionName(it) }.orEmpty()

    /** For example "1.2.3 (45)". */
    fun versionText(context: Context?): String = context?.let { "${getVersionName(it)} (${getVersionCode(it)})" }.orEmpty()

    fun getBundleVersion(context: Context): String = getVersionName(context)

    fun getBuildVersion(context: Context): String = getVersionCode(context).toString()
}
