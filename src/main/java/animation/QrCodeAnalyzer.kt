/*
 * Decodes codes from CameraX analysis frames with ZXing. analyze skips frames until scanConfig has
 * a lastValue. After that, for YUV frames with three planes, it copies the first plane's luminance
 * rows, crops them to a centered square sized from lastValue, binarizes them and passes them to a
 * shared MultiFormatReader. Each decoded Result goes to onQrCodesDetected, and the frame is closed
 * on every path so the camera can deliver the next one.
 */
package animation

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import scanner.camera.CameraPermissionState
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.NotFoundException
import com.google.zxing.common.HybridBinarizer
import kotlin.math.min

class QrCodeAnalyzer(private val onQrCodesDetected: (qrCode: Result) -> Unit) : ImageAnalysis.Analyzer {

    /**
     * Only frames in these YUV formats are decoded; the list is filled once in init.
     */
    private val allowedFormats = ArrayList<Int>()

    var scanConfig: CameraPermissionState? = null

    init {
        addSupportedFormats()
    }

    /**
     * A 640x480 frame with ratio 2 gives a 240 px square at left 200, top 120, that is Rect(200,
     * 120, 440, 360). A null ratio uses the whole frame.
     */
    private fun computeScanRect(width: Int, height: Int, smallestSideRatio: Float?): Rect {
        val rect = if (smallestSideRatio != null) {
            val smallestSide = min(width, height)
            val scanSideLength = smallestSide / smallestSideRatio
            val left = ((width - scanSideLength) / 2).toInt()
            val top = ((height - scanSideLength) / 2).toInt()
            Rect(
                left,
                top,
                (left + scanSideLength).toInt(),
                (top + scanSideLength).toInt()
            )
        } else {
            Rect(0, 0, width, height)
        }
        return rect
    }

    private fun buildBinaryBitmap(
        imageProxy: ImageProxy,
        bytes: ByteArray
    ): BinaryBitmap {
        val scanRect = computeScanRect(imageProxy.width, imageProxy.height, scanConfig?.lastValue)
        // The crop is applied inside the source, so only the scan square is binarized, and the
        // final false leaves it unmirrored.
        val source = PlanarYUVLuminanceSource(
            bytes,
            imageProxy.width,
            imageProxy.height,
            scanRect.left,
            scanRect.top,
            scanRect.width(),
            scanRect.height(),
            false
        )
        return BinaryBitmap(HybridBinarizer(source))
    }

    /**
     * Copies row by row because rowStride can exceed width. Only the first width bytes of each row
     * are kept, giving a packed width*height array.
     */
    private fun Image.extractLuminanceBytes(): ByteArray {
        val plane = planes[0]
        val buffer = plane.buffer
        val bytes = ByteArray(width * height)
        for (row in 0 until height) {
            buffer.position(row * plane.rowStride)
            buffer.get(bytes, row * width, width)
        }
        return bytes
    }

    private fun addSupportedFormats() {
        with(allowedFormats) {
            add(ImageFormat.YUV_420_888)
            add(ImageFormat.YUV_422_888)
            add(ImageFormat.YUV_444_888)
        }
    }

    private fun decodeFrame(
        imageProxy: ImageProxy,
        image: Image
    ) {
        val bytes = image.extractLuminanceBytes()
        val binaryBitmap = buildBinaryBitmap(imageProxy, bytes)
        try {
            // NotFoundException only means this frame held no code. Other exceptions from decode
            // are not caught here.
            val result = qrReader.decode(binaryBitmap)
            onQrCodesDetected(result)
        } catch (exception: NotFoundException) {
            exception.printStackTrace()
        }
    }


    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        // A missing ratio means scanning is off, but the frame must still be closed.
        if (scanConfig?.lastValue == null) {
            imageProxy.close()
            return
        }
        try {
            val image: Image? = imageProxy.image
            if (image != null) {
                // Only plane 0 is read, but the frame must have three planes.
                if (allowedFormats.contains(image.format) && image.planes.size == 3) {
                    decodeFrame(imageProxy, image)
                }
            }
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        } finally {
            imageProxy.close()
        }
    }

    companion object {
        /**
         * One reader is shared by every instance of this class.
         */
        private val qrReader = MultiFormatReader()
    }

}
