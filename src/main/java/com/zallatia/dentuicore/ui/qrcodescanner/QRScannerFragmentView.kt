/*
 * Lays out the camera preview, a scanner overlay and a dismiss button, hands the preview to its
 * owner and passes dismiss taps to the listener. viewModel may be set before or after inflation.
 * The setter pushes it to the overlay once the overlay is bound, and setupDismissButton copies
 * whatever value is set at bind time.
 */
package com.zallatia.dentuicore.ui.qrcodescanner

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.ScannerOverlayView
import scanner.camera.CameraPermissionState

class QRScannerFragmentView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Readable from outside but assigned only in bindViews, so reading it before onFinishInflate
     * throws.
     */
    lateinit var scanPreview: PreviewView
        private set
    private lateinit var dismissButton: ImageView
    private lateinit var overlayView: ScannerOverlayView
    var listener: DismissListener? = null

    var viewModel: CameraPermissionState? = null
        set(value) {
            field = value
            updateOverlay()
        }

    private fun updateOverlay() {
        // The setter can run before inflation finishes; in that case the overlay gets the value
        // later, in setupDismissButton.
        if (!::overlayView.isInitialized) return
        overlayView.viewModel = viewModel
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        bindViews()
        setupDismissButton()
    }

    private fun bindViews() {
        scanPreview = findViewById(R.id.scan_qr_preview)
        dismissButton = findViewById(R.id.scan_qr_dismiss_button)
        overlayView = findViewById(R.id.scan_qr_overlay)
    }

    private fun setupDismissButton() {
        // With no listener set, a tap does nothing.
        dismissButton.setOnSingleClickListener {
            listener?.onDismiss()
        }
        overlayView.viewModel = viewModel
    }

    interface DismissListener {
        fun onDismiss()
    }
}
