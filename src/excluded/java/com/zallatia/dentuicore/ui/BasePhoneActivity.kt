/*
 * Runs three phone permissions as a fixed chain: read phone state, then call phone, then read call
 * log. At each step, a permission that is already granted is skipped, and the chain moves straight
 * to the next one. Otherwise the permission is requested and the chain resumes in
 * onPermissionRequestHandled. A denial at any step ends the chain through
 * handlePhonePermissionDenied, while passing all three ends it through
 * handleAllPhoneStatePermissionsGranted. Subclasses start the chain with
 * requestAllPhoneStatePermissions, and results for any other permission go to the superclass.
 */
package com.zallatia.dentuicore.ui

import com.zallatia.dentcore.manager.FlashCallValidationManager
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus

abstract class BasePhoneActivity : BaseActivity() {

    /**
     * Reached only from the call-log step, whether that permission was granted by the prompt or
     * earlier.
     */
    abstract fun handleAllPhoneStatePermissionsGranted()
    abstract fun handlePhonePermissionDenied()

    // region Private functions

    private fun handlePhonePermissionRequest(permission: PermissionInfo, granted: Boolean) {
        // A false grant at any step stops the chain, so no later permission is requested after a
        // denial.
        if (!granted) {
            handlePhonePermissionDenied()
            return
        }

        // Each grant advances one step; for example, granting CALL_PHONE leads to the call-log
        // check, which may finish at once if that permission is already granted.
        if (permission.request == PermissionRequest.READ_PHONE_STATE) {
            requestCallPhonePermission()
        }
        else if (permission.request == PermissionRequest.CALL_PHONE) {
            requestReadCallLogPermission()
        }
        else if (permission.request == PermissionRequest.READ_CALL_LOG) {
            handleAllPhoneStatePermissionsGranted()
        }
    }

    private fun requestCallPhonePermission() {
        val permission = PermissionRequest.CALL_PHONE
        if (isPermissionGranted(permission)) {
            requestReadCallLogPermission()
        } else {
            requestPermission(permission)
        }
    }

    private fun requestReadCallLogPermission() {
        val permission = PermissionRequest.READ_CALL_LOG
        if (isPermissionGranted(permission)) {
            handleAllPhoneStatePermissionsGranted()
        } else {
            requestPermission(permission)
        }
    }

    private fun requestReadPhoneStatePermission() {
        val permission = PermissionRequest.READ_PHONE_STATE
        if (isPermissionGranted(permission)) {
            requestCallPhonePermission()
        } else {
            requestPermission(permission)
        }
    }

    // endregion Private functions

    override fun onPermissionRequestHandled(permission: PermissionInfo, permissionStatus: PermissionStatus) {
        when(permission.request) {
            PermissionRequest.READ_PHONE_STATE,
            PermissionRequest.CALL_PHONE,
            PermissionRequest.READ_CALL_LOG -> {
                // Decides from the permission's current granted state, not from the reported
                // permissionStatus.
                handlePhonePermissionRequest(permission, isPermissionGranted(permission.request))
            }
            else -> super.onPermissionRequestHandled(permission, permissionStatus)
        }
    }

    // region Protected functions

    protected fun requestAllPhoneStatePermissions() {
        requestReadPhoneStatePermission()
        // Runs as soon as the chain starts, so before the result of any prompt arrives.
        FlashCallValidationManager.requestedForAuthorization()
    }

    // endregion Protected functions

}
