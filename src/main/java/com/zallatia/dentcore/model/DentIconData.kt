/*
 * Describes an icon drawn from either a drawable resource or an image URL, with sizing, tint and
 * shadow settings. loadImage with a context hands a Drawable to a callback: the resource directly,
 * or for a URL the result of DentRepository.loadImage. A URL result is replaced by the fallback
 * resource on an error or a non-bitmap response; otherwise it is optionally scaled and wrapped in
 * a BitmapDrawable. The no-argument loadImage runs this with the application context and stores
 * the bitmap in a Compose MutableState, so composables reading it recompose.
 */
package com.zallatia.dentcore.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.balance.ImageHelper
import app.core.DentRepository
import com.zallatia.dentcore.CoreProvider

class DentIconData {
    val resourceID: Int?
    val url: String?
    val position: IconPosition
    /**
     * Set only by the URL constructor, and consulted only when a URL load errors or returns a
     * non-bitmap.
     */
    var fallbackImageResourceId: Int? = null

    private fun getNextImageRequestID() : Int {
        // Truncates the millisecond clock to Int, keeping only its low 32 bits.
        return System.currentTimeMillis().toInt()
    }

    private fun handleLoadImageResponse(imageData: Any?, maxImageSide: Float?, context: Context, completion: (Drawable?) -> Unit) {
        // Without a fallback resource, a failed or non-bitmap response still reaches
        // completion, as a BitmapDrawable holding a null bitmap.
        var bitmap: Bitmap? = imageData as? Bitmap
        if (maxImageSide != null) {
            // Scaling happens only when a maximum side is given; the no-argument loadImage passes
            // none.
            bitmap = ImageHelper.scaleDownBitmap(bitmap, maxImageSide)
        }
        completion(BitmapDrawable(context.resources,bitmap))
    }

    fun loadImage(context: Context, imageSize: Float?, completion: (Drawable?) -> Unit) {

        // Without a URL no request is made: the resource drawable is returned, or null when there
        // is no resource either.
        if (this.url == null) {
            this.resourceID?.let {
                completion(ContextCompat.getDrawable(context, it))
            } ?: run {
                completion(null)
            }
            return
        }

        val requestID: Int = getNextImageRequestID()
        DentRepository.loadImage(
            context = context,
            url = this.url,
            completionListener = { response, error ->
                run {
                    val fallbackId = fallbackImageResourceId
                    // With no fallback set, failures fall through to handleLoadImageResponse.
                    if ((error != null || response !is Bitmap) && fallbackId != null) {
                        completion(ContextCompat.getDrawable(context, fallbackId))
                    } else {
                        handleLoadImageResponse(response, imageSize, context, completion)
                    }
                }
            },
            requestId = requestID
        )
    }

    /**
     * Starts null and changes only when the no-argument loadImage receives a BitmapDrawable, whose
     * bitmap may itself be null.
     */
    val bitmapForBitmapImage: MutableState<Bitmap?> = mutableStateOf(null)

    var width: Int? = null
    var height: Int? = null
    var foregroundColor: DentColor? = null
    var shadowRadius: Float? = null

    /**
     * Treats width as dp, so 24 gives 24.dp and null stays null.
     */
    val widthForCompose get() = width?.dp

    val heightForCompose: Dp? get() = height?.dp

    constructor(
        resourceID: Int,
        position: IconPosition = IconPosition.Left,
        width: Int? = null,
        height: Int? = null,
        shadowRadius: Float? = null,
        foregroundColor: DentColor? = null
    ) {
        this.resourceID = resourceID
        this.url = null
        this.position = position
        this.width = width
        this.height = height
        this.shadowRadius = shadowRadius
        this.foregroundColor = foregroundColor
    }

    constructor(
        url: String,
        position: IconPosition = IconPosition.Left,
        fallbackImageResourceId: Int? = null,
        width: Int? = null,
        height: Int? = null,
        shadowRadius: Float? = null,
        foregroundColor: DentColor? = null
    ) {
        this.url = url
        this.resourceID = null
        this.position = position
        this.fallbackImageResourceId = fallbackImageResourceId
        this.width = width
        this.height = height
        this.shadowRadius = shadowRadius
        this.foregroundColor = foregroundColor
    }

    fun loadImage() {
        this.loadImage(CoreProvider.applicationContext(), null) {
                drawable: Drawable? ->
            // Only bitmap drawables can be shown as a bitmap image
            val bitmapDrawable: BitmapDrawable = drawable as? BitmapDrawable
                ?: return@loadImage
            this.bitmapForBitmapImage.value = bitmapDrawable.bitmap
        }
    }
}
