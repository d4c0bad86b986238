/*
 * Loads images from URLs into image views through APIManager, and crops or scales bitmaps. The
 * public setup call stops early on a null URL. It sends ImageViewWithUrl views through a wrapper
 * that clips the outline and records the URL after a successful load, and other views straight to
 * the shared loader. The loader shows the fallback resource or clears the view, then sets the
 * loaded bitmap in its callback. The IfNeeded variant asks the view whether the URL is already
 * shown and skips the load if so.
 */
package com.zallatia.dentcore.util

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.content.res.Resources
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager

object ImageHelper {
    private fun cropSquareImage(sourceBitmap: Bitmap?, returnSourceBitmapForError: Boolean = true): Bitmap? {
        // Create square bitmap
        if (sourceBitmap == null) {
            TDLog.w("Source bitmap was null, cannot crop")
            return null
        }
        // The square side is the longer edge, so a 300x200 bitmap becomes a 300x300 thumbnail,
        // which extractThumbnail scales and center-crops.
        val squareSize = if (sourceBitmap.width >= sourceBitmap.height) sourceBitmap.width else sourceBitmap.height
        val squarePictureImg: Bitmap? = try {
            ThumbnailUtils.extractThumbnail(sourceBitmap, squareSize, squareSize)
        } catch (e: OutOfMemoryError) {
            TDLog.e("OutOfMemoryError while extracting thumbnail for square image")
            // On OutOfMemoryError the caller gets the uncropped source by default, or null when
            // returnSourceBitmapForError is false.
            if (returnSourceBitmapForError) sourceBitmap else null
        }
        return squarePictureImg
    }

    private fun setupImageView(
        imageUrl: String,
        imageView: ImageView,
        idOffset: Int = 0,
        fallbackImageResourceId: Int? = null,
        completion: ((Bitmap?, Boolean) -> Unit)?
    ) {
        // The placeholder is set before the request so the view does not keep its previous image
        // while the load runs.
        if (fallbackImageResourceId != null) {
            imageView.setImageResource(fallbackImageResourceId)
        } else {
            imageView.setImageBitmap(null)
        }
        // The id is idOffset plus a random value from 0 to 99999, so an offset of 5 gives an id
        // from 5 to 100004.
        val id = idOffset + (Math.random() * 100000).toInt()
        APIManager.loadImage(imageView.context, imageUrl,
            { result, error ->
                if (error != null) {
                    TDLog.w("Error loading image with network error $error")
                }
                // A non-Bitmap or null result clears the view, and success is reported only by the
                // absence of an error.
                val bitmap = result as? Bitmap
                imageView.setImageBitmap(bitmap)
                completion?.invoke(bitmap, error == null)
            }, id)
    }

    private fun setupImageViewWithUrl(
        imageUrl: String,
        imageView: ImageViewWithUrl,
        idOffset: Int,
        fallbackImageResourceId: Int? = null,
        completion: ((Bitmap?, Boolean) -> Unit)?
    ) {
        setupImageView(imageUrl, imageView, idOffset, fallbackImageResourceId) { bitmap, success ->
            if (success) {
                imageView.clipToOutline = true
                imageView.imageUrl = imageUrl
                completion?.invoke(bitmap, success)
            }
        }
    }

    fun createRoundedBitmapDrawable(resources: Resources, bitmap: Bitmap?): RoundedBitmapDrawable {
        // The crop uses its default, so on out of memory the uncropped bitmap is the one that gets
        // rounded.
        val croppedBitmap = cropSquareImage(bitmap)
        return RoundedBitmapDrawableFactory.create(resources, croppedBitmap)
    }

    fun isImageWithCurrentURLShown(imageUrl: String?, imageView: ImageView): Boolean {
        var showing = false
        if (imageUrl != null) {
            if (imageView is ImageViewWithUrl) {
                // Returns false for a null URL or a plain ImageView, so those views never count as
                // already showing the image.
                showing = imageView.isShowingImage(imageUrl)
            }
        }
        return showing
    }

    fun scaleImage(source: Bitmap?, maxSidePixels: Float): Bitmap? {
        if (source == null) return null
        val longerSide = if (source.width > source.height) source.width else source.height
        // Example: a 400x200 source with maxSidePixels 100 gives scale 4 and a 100x50 result,
        // while a larger limit scales up.
        val scale = longerSide / maxSidePixels
        val imageWidth = (source.width / scale).toInt()
        val imageHeight = (source.height / scale).toInt()
        val scaledBitmap = Bitmap.createScaledBitmap(source, imageWidth, imageHeight, false)
        // The source is recycled unless cached or itself the result, so callers must not reuse it
        // afterwards.
        if (scaledBitmap !== source && !APIManager.isImageCached(source)) {
            source.recycle()
        }
        return scaledBitmap
    }

    fun setupImageViewWithImageUrl(
        imageUrl: String?,
        imageView: ImageView,
        idOffset: Int = 0,
        fallbackImageResourceId: Int? = null,
        completion: ((Bitmap?, Boolean) -> Unit)? = null
    ) {
        if (imageUrl == null) {
            // A null URL leaves the view untouched and reports failure at once.
            completion?.invoke(null, false)
            return
        }
        if (imageView is ImageViewWithUrl) {
            setupImageViewWithUrl(imageUrl, imageView, idOffset, fallbackImageResourceId, completion)
        } else {
            setupImageView(imageUrl, imageView, idOffset, fallbackImageResourceId, completion)
        }
    }

    fun setupImageViewWithImageUrlIfNeeded(
        imageUrl: String?,
        imageView: ImageView,
        idOffset: Int = 0,
        fallbackImageResourceId: Int? = null
    ) {
        if (!isImageWithCurrentURLShown(imageUrl, imageView)) {
            setupImageViewWithImageUrl(imageUrl, imageView, idOffset, fallbackImageResourceId)
        }
    }
}
