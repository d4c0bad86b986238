/*
 * Asks a CameraPermissionState for the camera permission on every resume, shows the scanner
 * fragment when access is authorized, and otherwise shows a dialog that points to the app
 * settings. onCreate presets RESULT_CANCELED, so every exit reports a cancel unless onCodeScanned
 * replaces it with RESULT_OK and the scanned text. Permission results go through the same state
 * object and are routed the same way. The dialog is built once and reused; cancelling it ends the
 * activity, while its Settings button leaves the activity open so the next resume checks again.
 */
package com.zallatia.dentuicore.ui.qrcodescanner

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.core.DentRepository
import app.scanner.QrScannerFragment
import app.support.IntentExtra
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionStatus
import com.zallatia.dentapp.R
import scanner.camera.CameraPermissionState
import scanner.camera.CameraPermissionState.AuthState

class QRScannerActivity : BaseActivity(), QrScannerFragment.ScannerListener {
    /**
     * Created in setupWindow during onCreate; onResume and onPermissionResult depend on it already
     * existing, and every scanner fragment gets this same instance.
     */
    private lateinit var scannerViewModel: CameraPermissionState
    private var permissionDialog: AlertDialog? = null

    /**
     * Opens this app's system details page; if the launch throws, the error is only printed and
     * the screen stays.
     */
    private fun openAppSettings() {
        try {
            val settingsIntent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName")
            )
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
            startActivity(settingsIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The caller reads the code from the result Intent under IntentExtra.QR_RESULT.name, and
         * only when the result is RESULT_OK.
         */
        fun launch(context: Context, resultLauncher: ActivityResultLauncher<Intent>) {
            resultLauncher.launch(Intent(context, QRScannerActivity::class.java))
        }
    }

    private fun setupWindow() {
        scannerViewModel = CameraPermissionState()

        window.navigationBarColor = ContextCompat.getColor(this, R.color.scanner_navigation_bar)

        // API 30 and newer hide the bars through the insets controller, and the ?. call skips
        // hiding when no controller is returned; older versions use the legacy visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.hide(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LOW_PROFILE or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    private fun showPermissionDialog() {
        // Once built, the dialog is re-shown rather than rebuilt.
        permissionDialog?.let {
            it.show()
            return
        }

        permissionDialog = AlertDialog.Builder(this)
            .setMessage(R.string.camera_permission_message)
            .setTitle(R.string.camera_permission_title)
            .setNegativeButton(R.string.cancel, ::onDialogCancelled)
            .setPositiveButton(R.string.settings, ::onSettingsClicked)
            .setOnCancelListener(::onDialogDismissed)
            .show()
    }

    private fun onSettingsClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        openAppSettings()
    }

    /**
     * The dialog is dismissed first so that a grant made in settings clears it. Each call replaces
     * the container, so every resume while authorized installs a fresh fragment.
     */
    private fun showScanner() {
        permissionDialog?.dismiss()

        val scannerFragment = QrScannerFragment().apply {
            setListener(this@QRScannerActivity)
            setViewModel(scannerViewModel)
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.qr_scanner_container, scannerFragment)
            .commit()
    }

    override fun refreshContent() {
        // no-op
    }

    override fun refreshOnResume() {
        // no-op
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        // no-op
    }

    override fun setupContent() {
        // no-op
    }

    override fun onCancelled() {
        finish()
    }

    /**
     * Replaces the RESULT_CANCELED preset in onCreate, so the caller gets RESULT_OK and the text.
     */
    override fun onCodeScanned(result: String) {
        val intent = Intent()
        intent.putExtra(IntentExtra.QR_RESULT.name, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // region Permissions
    override fun onPermissionResult(permission: PermissionInfo, status: PermissionStatus) {
        scannerViewModel.onPermissionResult(permission, status)

        // Unlike onResume, every state other than Authorized shows the dialog here.
        when (scannerViewModel.authState) {
            AuthState.Authorized -> showScanner()
            else -> {
                showPermissionDialog()
            }
        }

        super.onPermissionResult(permission, status)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qr_scanner)
        setupWindow()
        // The default result covers the back button, the cancelled dialog and any finish without a
        // scan.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onResume() {
        super.onResume()
        scannerViewModel.syncStatus(this)
        // Example: after the user grants access in settings and returns, syncStatus yields
        // Authorized, and showScanner hides the dialog and shows the scanner. States not listed
        // below leave the screen as it is.
        when (scannerViewModel.authState) {
            AuthState.Authorized -> showScanner()
            AuthState.Denied,
            AuthState.Restricted,
            AuthState.WasPreviouslyDenied -> {
                showPermissionDialog()
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun onDialogCancelled(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        onCancelled()
    }
}
