/*
 * Runs a CameraX QR scanner inside a fragment and reports decoded text or a dismissal to a
 * ScannerListener. setViewModel has to be called before the view is created: if the permission
 * state is not Authorized, onViewCreated returns before any camera setup. When it is Authorized,
 * the fragment creates the analysis executor, registers a display listener, and posts onViewReady
 * to the preview. onViewReady then gets the camera provider asynchronously and, on the main
 * executor, binds preview, capture and analysis use cases to the view lifecycle. CameraX runs
 * analysis frames on cameraExecutor through QrCodeAnalyzer, whose results pass through
 * handleResult to the listener, while display rotation changes update the capture and analysis
 * target rotation.
 */
package app.scanner

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import animation.QrCodeAnalyzer
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentuicore.ui.qrcodescanner.QRScannerFragmentView
import manager.ContextManager
import com.google.zxing.Result as QrResult
import com.zallatia.dentapp.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import scanner.camera.CameraPermissionState

class QrScannerFragment: NetworkObservingFragment(), QRScannerFragmentView.DismissListener {

    // Dismisses click and QR code scan
    interface ScannerListener {
        fun onCancelled(): Unit
        fun onCodeScanned(result: String): Unit
    }

    /**
     * Both are set only through the setters below; a null viewModel has a null authState, so
     * onViewCreated skips camera setup entirely.
     */
    private var listener: ScannerListener? = null
    private var viewModel: CameraPermissionState? = null

    /**
     * Stays -1 until onViewReady reads the preview's display, so rotation events are ignored
     * before then.
     */
    private var displayId: Int = -1
    private lateinit var scannerView: QRScannerFragmentView

    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Created only on the authorized path of onViewCreated, which is why onDestroyView checks
     * isInitialized before shutting it down.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Lazy so requireContext is called on first use, when the fragment is attached, not at
     * construction.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    private lateinit var cameraHelper: ContextManager


    /**
     * Display listener that updates the target rotation of the image capture and image
     * analysis use cases when the display rotates.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Returns Unit through the elvis when the view is gone, and only reacts to the display the
        // preview was on.
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@QrScannerFragment.displayId) {
                Logger.logInfo("Rotation changed: ${view.display.rotation}")
                imageCapture?.setTargetRotation(view.display.rotation)
                imageAnalysis?.setTargetRotation(view.display.rotation)
            }
        } ?: Unit
    }

    override fun attachPresenter() {

    }

    override fun loadData() {
    }

    /**
     * Initialize CameraX, and prepare to bind the camera use cases
     */
    private fun startCamera() {
        // The provider arrives as a future; the listener runs on the main executor, so provider
        // selection and binding happen on the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            // CameraProvider
            cameraProvider = cameraProviderFuture.get()
            // Select lensFacing depending on the available cameras
            lensFacing =
                when {
                    hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                    hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                    else -> throw IllegalStateException("Back and front camera are unavailable")
                }
            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** Creates the image analysis use-case */
    private fun createImageAnalysis(screenAspectRatio: Int, rotation: Int): ImageAnalysis {
        val imgAnalysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // Needs cameraExecutor, which onViewCreated creates before startCamera can be reached.
        setAnalyzer(imgAnalysis)
        return imgAnalysis
    }

    /** Creates the image capture use-case */
    private fun createImageCapture(screenAspectRatio: Int, rotation: Int): ImageCapture {
        return ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()
    }

    /** Creates the preview use-case */
    private fun createPreview(screenAspectRatio: Int, rotation: Int): Preview {
        // Normal scanner preview
        return Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()
    }

    /**
     * Returns the aspect ratio, 4:3 or 16:9, closest to the given dimensions.
     *
     * @param width - preview width
     * @param height - preview height
     * @return suitable aspect ratio
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        // Using max over min makes orientation irrelevant. For 1080x2340 the ratio is about 2.167,
        // which is 0.833 from 4:3 and 0.389 from 16:9, so 16:9 is returned; 1440x1080 gives
        // exactly 1.333 and 4:3. A tie also goes to 4:3 because of the <= check.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    private fun bindCameraUseCases() {

        val screenAspectRatio = screenAspectRatio()

        // Reading the display requires the preview to be attached, which the post in onViewCreated
        // ensures.
        val rotation = scannerView.scanPreview.display.rotation

        val cameraProvider = cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        // Preview
        preview = createPreview(screenAspectRatio, rotation)

        // ImageCapture
        imageCapture = createImageCapture(screenAspectRatio, rotation)

        // ImageAnalysis
        imageAnalysis = createImageAnalysis(screenAspectRatio, rotation)


        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        try {
            // Tying the use cases to viewLifecycleOwner stops the camera when the view is
            // destroyed. A binding failure is only logged, leaving camera unchanged and no preview
            // surface attached.
            camera = cameraProvider.bindToLifecycle(
                viewLifecycleOwner, cameraSelector, preview, imageCapture, imageAnalysis
            )

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(scannerView.scanPreview.surfaceProvider)
        } catch (exc: Exception) {
            Logger.logError("Use case binding failed: ${exc.message}")

        }
    }

    private fun screenAspectRatio(): Int {
        val display = scannerView.scanPreview.display
        // Get screen metrics used to setup camera for full screen resolution
        val metrics = DisplayMetrics().also { display.getRealMetrics(it) }
        return aspectRatio(metrics.widthPixels, metrics.heightPixels)
    }

    private fun handleResult(result: QrResult) {
        // Exceptions thrown by the listener's onCodeScanned are caught here too and logged with
        // the same message.
        try {
            val payload = result.text
            listener?.onCodeScanned(payload)
        } catch (exc: Exception) {
            Logger.logError("QR code cannot be decoded into string")
        }
    }

    @Throws(CameraInfoUnavailableException::class)
    private fun hasBackCamera(): Boolean {
        // Returns false while cameraProvider is still null.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    @Throws(CameraInfoUnavailableException::class)
    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    fun setListener(listener: ScannerListener) {
        this.listener = listener
    }

    fun setViewModel(viewModel: CameraPermissionState) {
        this.viewModel = viewModel
    }

    override fun onDismiss() {
        listener?.onCancelled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout root must be a QRScannerFragmentView or this cast throws.
        scannerView = inflater.inflate(R.layout.qr_scanner_fragment, container, false) as QRScannerFragmentView
        scannerView.listener = this
        // setViewModel must be called before the view is created, or the view gets null and the
        // authorization check in onViewCreated fails.
        scannerView.viewModel = this.viewModel
        return scannerView
    }

    override fun setUpViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Shut down our background executor
        if (::cameraExecutor.isInitialized) {
            // The executor exists only if onViewCreated passed the authorization check.
            cameraExecutor.shutdown()
        }

        // Unregister the display listener

        displayManager.unregisterDisplayListener(displayListener)
    }

    private fun onViewReady() {
        // Runs from the posted callback, when the preview's display is available; this id is what
        // the display listener compares against.
        displayId = scannerView.scanPreview.display.displayId
        // Initialize CameraX, and prepare to bind the camera use cases
        startCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only set up the camera when camera access is authorized
        if (this.viewModel?.authState != CameraPermissionState.AuthState.Authorized) {
            return
        }

        // The executor must exist before startCamera, because createImageAnalysis hands it to the
        // analyzer.
        cameraExecutor = Executors.newSingleThreadExecutor()
        cameraHelper = ContextManager.getInstance(view.context)

        // A null handler delivers display callbacks on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(displayListener, null)

        // Changes have to be posted
        scannerView.scanPreview.post { onViewReady() }
    }

    protected fun setAnalyzer(analysis: ImageAnalysis) {
        // A new analyzer is made each time use cases are bound; each decoded result goes to
        // handleResult.
        val analyzer = QrCodeAnalyzer {
            handleResult(it)
        }
        // The analyzer receives the same CameraPermissionState object passed in through
        // setViewModel.
        analyzer.scanConfig = viewModel
        analysis.setAnalyzer(cameraExecutor, analyzer)
    }

    companion object {
        /**
         * Reference ratios that aspectRatio measures the display against.
         */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }
}
