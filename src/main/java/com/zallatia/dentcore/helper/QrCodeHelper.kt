/*
 * Renders a string as a QR code bitmap with ZXing. generateQRCode moves the work off the calling
 * thread through ThreadUtil, calls qrCodeFromString, and hands the bitmap and a success flag to
 * the callback on the main thread. qrCodeFromString returns a Result with a null bitmap and
 * success false when the input is null or encoding fails.
 */
package com.zallatia.dentcore.helper

import android.graphics.Bitmap
import android.graphics.Color
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.util.ThreadUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

class QrCodeHelper {
    companion object {

        fun generateQRCode(
            qrCodeString: String?,
            imgWidth: Int,
            imgHeight: Int,
            completion: (Bitmap?, Boolean) -> Unit
        ) {
            // Encoding and pixel filling run in the background, and a WriterException from the
            // encoder is caught here because qrCodeFromString only catches
            // IllegalArgumentException.
            ThreadUtil.runAsync {
                val result = try {
                    qrCodeFromString(qrCodeString, imgWidth, imgHeight)
                } catch (ex: WriterException) {
                    TDLog.ex(ex)
                    Result(null, false)
                }
                // The callback is posted through runOnMainThread on both the success and the
                // caught-failure paths, and on failure it receives (null, false).
                ThreadUtil.runOnMainThread { completion(result.bitmap, result.success) }
            }
        }

        /**
         * Generates a QR Code bitmap for the provided string
         */
        fun qrCodeFromString(
            contents: String?,
            @Suppress("SameParameterValue") imgWidth: Int,
            @Suppress("SameParameterValue") imgHeight: Int,
            backgroundColor: Int = Color.WHITE,
        ): Result {



            if (contents == null) {
                TDLog.e("Unable to create QR Code, content string is null")
                return Result(null, false)
            }

            val hintMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            // The hints fix the character set used for the payload and ask for a quiet-zone margin
            // of 3 modules around the code.
            hintMap[EncodeHintType.CHARACTER_SET] = "ISO-8859-1"
            hintMap[EncodeHintType.MARGIN] = 3

            val matrix: BitMatrix
            val writer = MultiFormatWriter()

            // Create Matrix
            try {
                matrix = writer.encode(
                    /* contents = */ contents,
                    /* format = */ BarcodeFormat.QR_CODE,
                    /* width = */ imgWidth,
                    /* height = */ imgHeight,
                    /* hints = */ hintMap
                )
            } catch (e: IllegalArgumentException) {
                // Unsupported format
                TDLog.ex(e)
                return Result(null, false)
            }

            // Create Pixel Array
            val width = matrix.width
            // The buffer is sized from the matrix rather than from imgWidth and imgHeight, so the
            // bitmap takes whatever dimensions the writer returned.
            val height = matrix.height
            val pixels = IntArray(width * height)

            for (y in 0 until height) {
                // Pixels are stored row by row, so pixel (x, y) sits at y * width + x; in a
                // 100-wide matrix, (3, 2) lands at index 203. setPixels below reads the buffer
                // with the same stride.
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else backgroundColor
                }
            }

            // Create Bitmap
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bmp.setPixels(pixels, 0, width, 0, 0, width, height)

            return Result(bitmap = bmp, success = true)
        }
    }

    /**
     * Each Result built in this class pairs a non-null bitmap with success true, or a null bitmap
     * with success false.
     */
    class Result(val bitmap: Bitmap?, val success: Boolean)
}
