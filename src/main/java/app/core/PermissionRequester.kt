package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The permissions a flash call needs (read phone state, call, read call log) and the SMS
 * permission of the code entry.
 */
object PermissionRequester {

    private fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(context: Context) = PermissionHelper.hasAllPermissions(context)

    fun hasPhoneStatePermission(context: Context) = isGranted(context, Manifest.permission.READ_PHONE_STATE)

    fun hasCallLogPermission(context: Context?) = context != null && isGranted(context, Manifest.permission.READ_CALL_LOG)

    fun hasSmsPermission(context: Context) = isGranted(context, Manifest.permission.RECEIVE_SMS)

    /** After a refusal the permissions can only be given in the settings. */
    fun isPermanentlyDenied(activity: Activity) = PermissionHelper.shouldRequestPermissions(activity)

    fun onPermissionsRequested() = PermissionHelper.markPermissionRequested()
}
