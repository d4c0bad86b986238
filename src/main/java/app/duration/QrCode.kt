/*
 * Turns a string into a QR code bitmap, either synchronously through encodeQrCode or through
 * generateAsync with a callback. Encoding failures are logged and reported as a Result with a null
 * bitmap and success false instead of being thrown, except WriterException, which encodeQrCode
 * declares and generateAsync catches.
 */
package app.duration

import android.graphics.Bitmap
import android.graphics.Color
import app.balance.MainThreadRunner
import app.log.Logger
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

class QrCode {
    /**
     * The success flag is true only when the bitmap is non-null.
     */
    class Result(val bitmap: Bitmap?, val success: Boolean)

    companion object Generator {

        @Throws(WriterException::class)
        fun encodeQrCode(contents: String?, imgWidth: Int, imgHeight: Int, backgroundColor: Int = Color.WHITE): Result {
            // A null input is reported as a failed Result and never reaches the encoder.
            if (contents == null) {
                Logger.logError("Unable to create QR Code, content string is null")
                return Result(null, false)
            }

            val map = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            // set the charset
            map[EncodeHintType.CHARACTER_SET] = "ISO-8859-1"
            // set the border margin to three times the distance between dots
            map[EncodeHintType.MARGIN] = 3

            // Generate the BitMatrix
            val bitMatrix: BitMatrix
            // IllegalArgumentException from the encoder becomes a failed Result here, while
            // WriterException propagates to the caller.
            try {
                bitMatrix = MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, imgWidth, imgHeight, map)
            } catch (ex: IllegalArgumentException) {
                Logger.logStackTrace(ex)
                return Result(null, false)
            }

            // Pick out the QR Code pixels from the matrix and put them in an int array
            val absWidth = bitMatrix.width
            // The bitmap uses the matrix's own dimensions, not imgWidth and imgHeight directly.
            val absHeight = bitMatrix.height
            // Pixels are stored row by row: index y * width + x.
            val pixels = IntArray(absWidth * absHeight)
            for (y in 0 until absHeight) {
                val offset = y * absWidth
                for (x in 0 until absWidth) {
                    pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else backgroundColor
                }
            }

            // Create a new Bitmap and set the pixels from the array
            val bitmap = Bitmap.createBitmap(absWidth, absHeight, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, absWidth, 0, 0, absWidth, absHeight)

            return Result(bitmap, true)
        }

        /**
         * Encoding is handed to runInBackground, and completion is invoked through runOnMain with
         * the bitmap and success flag. The background colour is always the default white.
         */
        fun generateAsync(qrCodeString: String?, imgWidth: Int, imgHeight: Int, completion: ((Bitmap?, Boolean) -> Unit)) {
            MainThreadRunner.runInBackground {
                val result = try {
                    encodeQrCode(qrCodeString, imgWidth, imgHeight)
                } catch (ex: WriterException) {
                    Logger.logStackTrace(ex)
                    Result(null, false)
                }

                MainThreadRunner.runOnMain { completion(result.bitmap, result.success) }
            }
        }
    }
}
