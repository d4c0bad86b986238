/*
 * Tracks the camera permission and scanner state for a QR scanner screen. checkAccess reads the
 * activity's camera status and maps it onto a session status, requesting the permission when it is
 * denied or unknown. The request's result later arrives through onPermissionRequestHandled, which
 * sets Authorized or Denied. The model starts as Stopped with NotDetermined permission, and
 * callers set the scanner state and seeker ratio directly.
 */
package com.zallatia.dentuicore.model.viewmodel.qrcodescanner

import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus
import app.base.BaseActivity

class QRScannerViewModel {

    enum class SessionPermissionStatus {
        NotDetermined,
        Authorized,
        Restricted,
        Denied,
        /**
         * Set only when the activity reports DontAskAgain.
         */
        WasPreviouslyDenied;
    }

    sealed class ScannerState {
        object IsScanning : ScannerState()
        class Succeeded(val code: String) : ScannerState()
        object Failed : ScannerState()
        object Stopped : ScannerState()

    }

    var scannerState: ScannerState = ScannerState.Stopped
    var seekerRatio: Float? = null
    var permission = SessionPermissionStatus.NotDetermined

    private fun requestCameraPermission(scannerActivity: BaseActivity) {
        // Prompts only while NotDetermined, so after a result has set Denied, a later Denied check
        // does not prompt again.
        if (permission == SessionPermissionStatus.NotDetermined) {
            scannerActivity.requestPermission(PermissionRequest.CAMERA)
        }
    }

    fun checkAccess(scannerActivity: BaseActivity) {
        // fetch permissions
        val permissionStatus = scannerActivity.checkPermission(PermissionRequest.CAMERA)

        when (permissionStatus) {
            PermissionStatus.Granted -> permission = SessionPermissionStatus.Authorized
            // Resetting to NotDetermined lets the next Denied or Unknown check prompt again.
            PermissionStatus.Canceled -> permission = SessionPermissionStatus.NotDetermined
            PermissionStatus.DontAskAgain -> permission = SessionPermissionStatus.WasPreviouslyDenied
            PermissionStatus.Denied -> requestCameraPermission(scannerActivity)
            PermissionStatus.Unknown -> requestCameraPermission(scannerActivity)
        }
    }

    fun onPermissionRequestHandled(permission: PermissionInfo, status: PermissionStatus) {

        // Results for any other permission leave the state unchanged.
        if (permission.request != PermissionRequest.CAMERA) return
        when {
            // Every non-granted result, including Canceled and DontAskAgain, becomes Denied here.
            status != PermissionStatus.Granted -> this.permission = SessionPermissionStatus.Denied
            else -> this.permission = SessionPermissionStatus.Authorized
        }
    }
}
