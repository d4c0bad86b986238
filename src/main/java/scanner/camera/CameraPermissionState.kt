/*
 * Tracks the camera permission as an AuthState built from statuses the activity reports.
 * syncStatus reads the current status and, for Denied or Unknown, may start a request;
 * onPermissionResult then records the outcome of that request.
 */
package scanner.camera

import app.base.BaseActivity
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus

class CameraPermissionState() {

    sealed class PermissionMode {
        object Idle : PermissionMode()
    }

    enum class AuthState {
        NotDetermined,
        Authorized,
        Restricted,
        Denied,
        WasPreviouslyDenied
    }

    private var mode: PermissionMode = PermissionMode.Idle

    // Only asks for the camera permission while no decision is known yet.
    private fun requestCamera(scannerActivity: BaseActivity) {
        // Once a result has set Authorized or Denied, later Denied or Unknown statuses send no new
        // request.
        if (authState != AuthState.NotDetermined) return
        scannerActivity.requestPermission(PermissionRequest.CAMERA)
    }

    var authState: AuthState = AuthState.NotDetermined
        private set

    var lastValue: Float? = null

    fun syncStatus(scannerActivity: BaseActivity) {
        when (scannerActivity.checkPermission(PermissionRequest.CAMERA)) {
            // Resetting to NotDetermined lets a later Denied or Unknown status ask again.
            PermissionStatus.Canceled -> {
                authState = AuthState.NotDetermined
            }
            PermissionStatus.Granted -> {
                authState = AuthState.Authorized
            }
            PermissionStatus.DontAskAgain -> {
                authState = AuthState.WasPreviouslyDenied
            }
            // These statuses leave authState unchanged.
            PermissionStatus.Denied, PermissionStatus.Unknown -> {
                requestCamera(scannerActivity)
            }
            else -> {
                // No action
            }
        }
    }

    fun onPermissionResult(permission: PermissionInfo, status: PermissionStatus) {
        // Results for other permissions are ignored, so they cannot overwrite the camera state.
        if (permission.request != PermissionRequest.CAMERA) {
            return
        }
        // Any non-Granted result, including DontAskAgain or Canceled, becomes Denied here, unlike
        // in syncStatus.
        if (status != PermissionStatus.Granted) {
            authState = AuthState.Denied
        } else {
            authState = AuthState.Authorized
        }
    }
}
