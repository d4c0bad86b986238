/*
 * Asks for phone-state, call-phone and call-log permissions one after another, skipping those
 * already held. It reports the first denial, or success once all three are granted.
 * requestPermissions starts the chain. Each result for one of the three re-enters it through
 * onPermissionResult, while other permissions go to the base class.
 */
package app.base

import app.core.PermissionHelper
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus

/** Used to check and request permissions */
abstract class PermissionCheckingActivity : BaseActivity() {

    /**
     * Ignores permissionStatus and rechecks with hasPermission, so the grant decision comes from
     * the current state.
     */
    override fun onPermissionResult(permission: PermissionInfo, permissionStatus: PermissionStatus) {
        if (permission.request == PermissionRequest.READ_PHONE_STATE ||
                permission.request == PermissionRequest.CALL_PHONE ||
                permission.request == PermissionRequest.READ_CALL_LOG) {
            handlePermissionResult(permission, hasPermission(permission.request))
        } else super.onPermissionResult(permission, permissionStatus)
    }

    /**
     * Each grant moves to the next step: READ_PHONE_STATE leads to CALL_PHONE, CALL_PHONE leads to
     * READ_CALL_LOG, and READ_CALL_LOG leads to success. Any denial stops the chain.
     */
    private fun handlePermissionResult(permission: PermissionInfo, granted: Boolean) {
        when {
            !granted -> {
                onPermissionDenied()
            }
            permission.request == PermissionRequest.READ_PHONE_STATE -> {
                ensureCallPhonePermission()
            }
            permission.request == PermissionRequest.CALL_PHONE -> {
                ensureCallLogPermission()
            }
            permission.request == PermissionRequest.READ_CALL_LOG -> {
                onCallLogPermissionGranted()
            }
        }
    }

    private fun ensureCallPhonePermission() {
        val permissionRequest = PermissionRequest.CALL_PHONE
        if (hasPermission(permissionRequest)) {
            ensureCallLogPermission()
        } else requestPermission(permissionRequest)
    }

    private fun ensureCallLogPermission() {
        val permissionRequest = PermissionRequest.READ_CALL_LOG
        if (hasPermission(permissionRequest)) {
            onCallLogPermissionGranted()
        } else requestPermission(permissionRequest)
    }

    private fun ensurePhoneStatePermission() {
        val permissionRequest = PermissionRequest.READ_PHONE_STATE
        if (hasPermission(permissionRequest)) {
            ensureCallPhonePermission()
        } else requestPermission(permissionRequest)
    }

    abstract fun onPermissionDenied()

    abstract fun onCallLogPermissionGranted()

    /**
     * onPermissionsRequested is called right after the first step, which may already have finished
     * the whole chain synchronously when all three permissions are held.
     */
    protected fun requestPermissions() {
        ensurePhoneStatePermission()
        PermissionHelper.PermissionRequester.onPermissionsRequested()
    }
}
