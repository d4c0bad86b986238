/*
 * A CameraX analyzer that reads codes from camera frames with ZXing and passes each decoded Result
 * to the callback. A frame is used only when the view model has a seekerRatio and the frame is a
 * three-plane YUV format. The Y plane is copied without row padding, cropped to a centered square
 * sized by that ratio, then binarized and decoded. Every frame is closed afterwards, on each path.
 */
package com.zallatia.dentuicore.ui.utils

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Build
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.zallatia.dentuicore.model.viewmodel.qrcodescanner.QRScannerViewModel
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import kotlin.math.min

class ZxingQrCodeAnalyzer(
	private val onQrCodesDetected: (result: Result) -> Unit
) : ImageAnalysis.Analyzer {
	companion object {
		/**
		 * Lives in the companion object, so every analyzer instance shares one reader.
		 */
		val reader = MultiFormatReader()
	}
	/**
	 * Until this is set with a non-null seekerRatio, every frame is dropped.
	 */
	var viewModel: QRScannerViewModel? = null

	private val imageFormatsToAnalyse = arrayListOf<Int>()
	private fun calculateCropRectForSmallestSideRatio(width: Int, height: Int, smallestSideRatio: Float?): Rect {
		// without a ratio the whole image is used
		if (smallestSideRatio == null) return Rect(0, 0, width, height)

		val smallestSideLength = min(width, height)
		// For 1280x720 and ratio 2: side 720/2=360, xPadding 460, yPadding 180, giving Rect(460,
		// 180, 820, 540).
		val centerSquareLength = smallestSideLength / smallestSideRatio
		val yPadding = ((height - centerSquareLength) / 2f).toInt() //sections on top and bottom
		val xPadding = ((width - centerSquareLength) / 2f).toInt()
		val left = xPadding
		val top = yPadding
		val right = (xPadding + centerSquareLength).toInt()
		val bottom = (yPadding + centerSquareLength).toInt()
		return Rect(left, top, right, bottom)
	}

	private fun createCroppedBinaryBitmap(imageProxy: ImageProxy, bytes: ByteArray): BinaryBitmap {
		val cropRect = calculateCropRectForSmallestSideRatio(imageProxy.width, imageProxy.height, viewModel?.seekerRatio)
		val planarYUVLuminanceSource =
			PlanarYUVLuminanceSource(
				bytes,
				imageProxy.width,
				imageProxy.height,
				cropRect.left,
				cropRect.top,
				cropRect.width(),
				cropRect.height(),
				false
			)
		return BinaryBitmap(HybridBinarizer(planarYUVLuminanceSource))
	}

	/**
	 * rowStride can exceed the width, so rows are copied one at a time to drop the padding. The
	 * result is a tight width*height array, the layout PlanarYUVLuminanceSource reads with
	 * dataWidth set to width.
	 */
	private fun extractLuminanceBytes(image: Image): ByteArray {
		val plane: Image.Plane = image.getPlanes().get(0)
		val buffer = plane.buffer
		val bytes = ByteArray(image.width * image.height)

		for (row in 0 until image.height) {
			buffer.position(row * plane.rowStride)
			buffer.get(bytes, row * image.width, image.width)
		}
		return bytes
	}

	private fun fillImageFormatsList() {
		imageFormatsToAnalyse.add(ImageFormat.YUV_420_888)
		// The 422 and 444 constants exist only from API 23.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return
		}
		imageFormatsToAnalyse.add(ImageFormat.YUV_422_888)
		imageFormatsToAnalyse.add(ImageFormat.YUV_444_888)
	}

	init { fillImageFormatsList() }

	private fun performQrDecode(imageProxy: ImageProxy, image: Image) {
		val bytes = extractLuminanceBytes(image)
		val binaryBitmap = createCroppedBinaryBitmap(imageProxy, bytes)
		try {
			reader.decode(binaryBitmap).let(onQrCodesDetected)
		} catch (nfe: NotFoundException) {
			// NotFoundException means no code was found in the crop, and the frame is skipped.
			nfe.printStackTrace()
		}
	}

	@ExperimentalGetImage
	override fun analyze(imageProxy: ImageProxy) {
		if (viewModel?.seekerRatio == null) {
			// Closed even when skipped; CameraX sends no new frame to the analyzer until this one
			// is released.
			imageProxy.close()
			return
		}
		try {
			imageProxy.image?.let { image ->
				if (!this.imageFormatsToAnalyse.contains(image.format)) return@let
				// Only the luminance plane (index 0) is read.
				if (image.planes.size != 3) return@let
				this.performQrDecode(imageProxy, image)
			}
		} catch (ise: IllegalStateException) {
			ise.printStackTrace()
		} finally {
			imageProxy.close()
		}
	}
}
