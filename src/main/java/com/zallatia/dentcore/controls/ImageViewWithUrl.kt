/*
 * An image view that remembers the URL its current image came from, so isShowingImage is true only
 * when a drawable is set and that URL matches.
 */
package com.zallatia.dentcore.controls

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ImageViewWithUrl(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    var imageUrl: String? = null

    fun clearImage() {
        this.setImageDrawable(null)
        imageUrl = null
    }

    fun isShowingImage(url: String) = drawable != null && url == imageUrl
}
