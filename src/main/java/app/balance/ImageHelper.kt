/*
 * Loads images from URLs into ImageViews through DentRepository and provides helpers to round,
 * crop and scale bitmaps. A load first shows the fallback resource or clears the view, then
 * requests the bitmap and sets it when it arrives. An ImageViewWithUrl remembers the URL it shows,
 * so loadImageIfNotLoaded can skip a repeat request. A plain ImageView is reloaded every time.
 */
package app.balance

import android.content.res.Resources
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentcore.controls.ImageViewWithUrl

object ImageHelper {

    /**
     * Returns true only for an ImageViewWithUrl that reports it is showing this exact URL.
     */
    fun isUrlLoaded(imageUrl: String?, imageView: ImageView): Boolean {
        return if (imageUrl == null) {
            false
        } else imageView is ImageViewWithUrl && imageView.isShowingImage(imageUrl)
    }

    fun loadImageIfNotLoaded(imageUrl: String?, imageView: ImageView, idOffset: Int = 0, fallbackImageResourceId: Int? = null) {
        if (!isUrlLoaded(imageUrl, imageView)) {
            loadImage(imageUrl, imageView, idOffset, fallbackImageResourceId)
        }
    }

    /**
     * A null URL leaves the view untouched and reports (null, false) at once.
     */
    fun loadImage(imageUrl: String?, imageView: ImageView, idOffset: Int = 0, fallbackImageResourceId: Int? = null, completion: ((bitmap: Bitmap?, errorIsNull: Boolean) -> Unit)? = null) {
        if (imageUrl == null) {
            completion?.invoke(null, false)
            return
        }

        if (imageView is ImageViewWithUrl) {
            loadUrlImage(imageUrl, imageView, idOffset, fallbackImageResourceId, completion)
        } else {
            loadWithFallback(imageUrl, imageView, idOffset, fallbackImageResourceId, completion)
        }
    }

    /**
     * The URL is recorded and the outline clipped only after a successful load. On error the
     * caller's completion is never invoked.
     */
    private fun loadUrlImage(imageUrl: String, imageView: ImageViewWithUrl, idOffset: Int, fallbackImageResourceId: Int?, completion: ((bitmap: Bitmap?, errorIsNull: Boolean) -> Unit)?) {
        loadWithFallback(imageUrl, imageView, idOffset, fallbackImageResourceId, completion = { bitmap, errorIsNull ->
            if (errorIsNull) {
                imageView.setClipToOutline(true)
                imageView.imageUrl = imageUrl
                completion?.invoke(bitmap, errorIsNull)
            }
        })
    }

    /**
     * The bitmap is made square first, so the rounded drawable is not stretched.
     */
    fun toRoundedDrawable(resources: Resources, bitmap: Bitmap?): RoundedBitmapDrawable {
        val squaredBitmap = cropToSquare(bitmap)
        return RoundedBitmapDrawableFactory.create(resources, squaredBitmap)
    }

    /**
     * The target side is the longer edge. For example, a 300x200 bitmap becomes a 300x300
     * thumbnail.
     */
    private fun cropToSquare(sourceBitmap: Bitmap?, returnSourceBitmapForError: Boolean = true): Bitmap? {
        sourceBitmap ?: run {
            Logger.logWarning("Source bitmap was null, cannot crop")
            return null
        }

        val dimension: Int = if (sourceBitmap.width >= sourceBitmap.height) {
            sourceBitmap.width
        } else {
            sourceBitmap.height
        }

        return try {
            ThumbnailUtils.extractThumbnail(sourceBitmap, dimension, dimension)
        } catch (ex: OutOfMemoryError) {
            Logger.logError("OutOfMemoryError while extracting thumbnail for square image")
            if (returnSourceBitmapForError) sourceBitmap else null
        }
    }

    /**
     * Both sides are divided by longest side / maxSidePixels. For example, 4000x3000 with a
     * maximum of 1000 gives a factor of 4 and a 1000x750 result. A smaller source is scaled up, so
     * 500x250 becomes 1000x500.
     */
    fun scaleDownBitmap(source: Bitmap?, maxSidePixels: Float): Bitmap? {
        source ?: return null
        val maxSize = if (source.width > source.height) source.width else source.height
        val factor: Float = maxSize / maxSidePixels
        val scaleDownSizeX = (source.width / factor).toInt()
        val scaleDownSizeY = (source.height / factor).toInt()
        val scaledBitmap = Bitmap.createScaledBitmap(source, scaleDownSizeX, scaleDownSizeY, false)
        // The source is recycled unless the repository caches it or it is itself the result.
        // Callers must not use an uncached source after this call.
        if (scaledBitmap !== source && !DentRepository.getBitmapCache().containsValue(source)) {
            source.recycle()
        }
        return scaledBitmap
    }

    /**
     * The placeholder is set before the request, so the view never keeps a previous image while
     * loading.
     */
    private fun loadWithFallback(imageUrl: String, imageView: ImageView, idOffset: Int, fallbackImageResourceId: Int?, completion: ((bitmap: Bitmap?, errorIsNull: Boolean) -> Unit)?) {
        fallbackImageResourceId?.let {
            imageView.setImageResource(it)
        } ?: run {
            imageView.setImageBitmap(null)
        }

        // idOffset plus a random value from 0 to 99999.
        val requestId = idOffset + (Math.random() * 100000).toInt()
        DentRepository.loadImage(imageView.context, imageUrl, { bitmap, errorInfo ->
            errorInfo?.let { Logger.logWarning("Error loading image with network error $it") }
            // A result that is not a Bitmap, as on failure, clears the view unless a fallback
            // image is shown.
            val image = bitmap as? Bitmap
            if (errorInfo == null || fallbackImageResourceId == null) {
                imageView.setImageBitmap(image)
            }
            completion?.invoke(image, errorInfo == null)
        }, requestId = requestId)
    }
}
