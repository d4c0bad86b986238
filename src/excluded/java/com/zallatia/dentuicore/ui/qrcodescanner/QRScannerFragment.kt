package com.zallatia.dentuicore.ui.qrcodescanner

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.model.viewmodel.qrcodescanner.QRScannerViewModel
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.ui.utils.ZxingQrCodeAnalyzer
import com.google.zxing.Result

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * This class uses CameraX to scan any QR code in reach.
 * It has a callback "onQrScanned" to return the result once a QR is scanned.
 */
class QRScannerFragment: BaseFragment(), QRScannerFragmentView.Listener {

    companion object {
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }

    interface Listener {
        /**
         * @param result The data carried by the detected barcode.
         */
        fun onQrScanned(result: String)

        /** Callback for when close button is pressed. */
        fun onCloseButtonPressed()
    }

    var listener: Listener? = null
    /**
     * Must be set before onCreateView and onViewCreated. A null viewModel counts as not
     * authorized, so the camera never starts.
     */
    var viewModel: QRScannerViewModel? = null

    /** Blocking camera operations are performed using this executor */
    private lateinit var cameraExecutor: ExecutorService

    /** Detects, characterizes, and connects to a CameraDevice (used for all camera operations) */
    private var cameraProvider: ProcessCameraProvider? = null

    /** Use-cases */
    private var displayId: Int = -1
    /**
     * Default only. setupCamera replaces it with the back camera when present, otherwise the front
     * camera.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var camera: Camera? = null

    /** Internal reference of the [DisplayManager] */
    private val displayManager by lazy {
        // Lazy, and requireContext throws if the fragment is detached. First access is in
        // onViewCreated or onDestroyView, while a context is still available.
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /** The [QRScannerFragmentView] */
    private lateinit var mainView: QRScannerFragmentView

    /**
     * We need a display listener for orientation changes that do not trigger the activity to be
     * re-created.
     */
    private val displayListener = object : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        // Only rotations of the display that holds the preview are applied, and events are ignored
        // once the view is gone. The preview use case keeps its initial rotation.
        override fun onDisplayChanged(displayId: Int) {
            view?.also { view ->
                if (displayId == this@QRScannerFragment.displayId) {
                    TDLog.i("Rotation changed: ${view.display.rotation}")
                    imageCapture?.targetRotation  =  view.display.rotation
                    imageAnalyzer?.targetRotation = view.display.rotation
                }
            }
        }
    }

    /** Local broadcast manager for the view's context */
    private lateinit var broadcastManager: LocalBroadcastManager

    /**
     * Returns an appropriate aspect ratio for the preview given the specified width and height.
     *
     * @param width  Width of the screen
     * @param height Height of the screen
     *
     * @return An integer repesenting an aspect ratio, either [AspectRatio.RATIO_4_3] or [AspectRatio.RATIO_16_9]
     */
    private fun aspectRatio(width: Int, height: Int) : Int {
        // max/min makes the ratio independent of orientation. Example: 1080x2340 gives 2.167,
        // which is 0.389 from 16:9 (1.778) and 0.833 from 4:3 (1.333), so RATIO_16_9 is returned.
        // An exact tie picks 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    /**
     * Declare and bind preview, capture and analysis use cases
     */
    private fun bindCameraUseCases() {
        val screenAspectRatio = calculateAspectRatio()

        // Get the current display rotation of the preview
        val rotation = mainView.scanPreview.display.rotation

        // Only valid after setupCamera has stored the provider; otherwise this throws.
        val cameraProvider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // Preview
        preview = setupPreviewUseCase(screenAspectRatio, rotation)

        // ImageCapture
        imageCapture = setupImageCaptureUseCase(screenAspectRatio, rotation)

        // ImageAnalysis
        imageAnalyzer = setupImageAnalysisUseCase(screenAspectRatio, rotation)

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        // A binding failure is only logged. camera then keeps its previous value, and the preview
        // gets no surface provider because that step comes after the bind.
        try {
            // A variable number of use-cases can be passed here - camera provides access to CameraControl & CameraInfo
            camera = cameraProvider.bindToLifecycle(viewLifecycleOwner, cameraSelector, preview, imageCapture, imageAnalyzer)

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(mainView.scanPreview.surfaceProvider)
        } catch (e: Exception) { TDLog.e("Use case binding failed: ${e.message}") }
    }

    private fun calculateAspectRatio(): Int {
        // Uses the real display size, including system bars. display is non-null only once the
        // view is attached, which the post in onViewCreated ensures.
        val metrics = DisplayMetrics().also { mainView.scanPreview.display.getRealMetrics(it) }
        return aspectRatio(metrics.widthPixels, metrics.heightPixels)
    }

    private fun handleQrCodeDetected(result: Result) {
        try {
            // Exceptions thrown by the listener itself are also caught here and logged with the
            // same message.
            result.text.also { listener?.onQrScanned(it) }
        } catch (ex: Exception) {
            TDLog.e("QR code cannot be decoded into string")
        }
    }

    /** Returns true if the device has a back camera */
    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /** Returns true if the device has a front camera */
    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /** Initialize CameraX, and prepare to bind the camera use cases  */
    private fun setupCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main thread, so get() returns the completed provider without
        // blocking, and the use cases are bound on the main thread. If neither camera exists, the
        // exception is thrown on that thread.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            // Select lens facing depending on the available cameras
            lensFacing = when {
                hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                else -> throw IllegalStateException("Back and front camera are unavailable")
            }

            // Build and bind the camera use cases
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * CAMERAXPREVIEW-ANALYZERIMAGEPROXY:
     * Declare and bind ImageAnalysis
     */
    private fun setupImageAnalysisUseCase(screenAspectRatio: Int, rotation: Int): ImageAnalysis {
        // ImageAnalysis
        val imageAnalyzer = ImageAnalysis.Builder()
            // We request aspect ratio but no resolution
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation, we will have to call this again if rotation changes
            // during the lifecycle of this use case
            .setTargetRotation(rotation)
            .build()

        // The analyzer can then be assigned to the instance
        attachImageAnalyzer(imageAnalyzer)

        return imageAnalyzer
    }

    /**
     * DECLARING-IMAGECAPTURE:
     * Declare and bind [androidx.camera.core.ImageCapture]
     */
    private fun setupImageCaptureUseCase(screenAspectRatio: Int, rotation: Int): ImageCapture {
        return ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)

            // We request aspect ratio but no resolution to match preview config, but letting
            // CameraX optimize for whatever specific resolution best fits our use cases
            .setTargetAspectRatio(screenAspectRatio)

            // Set initial target rotation; just like on ImageAnalysis.Builder
            .setTargetRotation(rotation)
            .build()
    }

    /**
     * DECLARING-PREVIEWBUILDER:
     * Declare and bind [Preview]
     */
    private fun setupPreviewUseCase(screenAspectRatio: Int, rotation: Int): Preview {
        // Preview
        return Preview.Builder()
            // We request aspect ratio but no resolution
            .setTargetAspectRatio(screenAspectRatio)
            // Set initial target rotation
            .setTargetRotation(rotation)
            .build()
    }

    /**
     * PROCESSING-IMAGEANALYZER-OBJECTS:
     * Assigns an [ImageAnalysis] to a camera instance
     */
    protected fun attachImageAnalyzer(imageAnalysis: ImageAnalysis) {
        // Create a new camera analyzer
        ZxingQrCodeAnalyzer { handleQrCodeDetected(it) }.also { analyzer ->
            analyzer.viewModel = viewModel
            // Set up the camera analyzer
            imageAnalysis.setAnalyzer(cameraExecutor, analyzer)
        }
    }

    override fun onCloseButtonPressed() {
        listener?.onCloseButtonPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        // Get our view
        mainView = inflater.inflate(R.layout.fragment_scan_qr, container, false) as QRScannerFragmentView
        mainView.listener = this
        // viewModel is read here and handed to the view, so it must be assigned before the view is
        // created.
        mainView.viewModel = viewModel
        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // cameraExecutor is created only when permission is Authorized, so it may be uninitialized
        // here.
        if (::cameraExecutor.isInitialized){
            cameraExecutor.shutdown()
        }

        // Unregister events
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without authorization no executor, display listener or camera is set up, and the view
        // shows no preview.
        if (viewModel?.permission != QRScannerViewModel.SessionPermissionStatus.Authorized)
            return

        // Initialize our background executor
        cameraExecutor = Executors.newSingleThreadExecutor()

        broadcastManager = LocalBroadcastManager.getInstance(view.context)

        // Register events
        displayManager.registerDisplayListener(displayListener, null)

        // Wait for the views to be properly laid out
        mainView.scanPreview.post {
            // Keep track of the display in which this view is attached
            displayId = mainView.scanPreview.display.displayId

            // Set up the camera and its use cases
            setupCamera()
        }
    }

    override fun showInitialData() {}

    override fun updateData() {}

    override fun registerNotifications() {}

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {}
}
