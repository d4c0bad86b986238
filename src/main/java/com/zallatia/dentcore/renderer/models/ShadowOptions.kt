package com.zallatia.dentcore.renderer.models

import android.util.Size
import android.util.SizeF
import kotlin.math.max
import kotlin.math.min

/**
 * Shadow geometry; each size is resolved against the image size it is applied to.
 */
data class ShadowOptions(
    val blurRadius: RenderSize,
    val offsetX: RenderSize,
    val offsetY: RenderSize,
    val color: Int,
    val cornerRadius: RenderSize,
) {

    /**
     * Returns bounding box size so that a shadow and its element can fit into it.
     **/
    fun boundingBoxForImageSize(size: Size): Size {
        val blur = blurRadius.resultingSizeForImageSize(size)
        // With no blur the image size is returned unchanged, and non-zero offsets are ignored.
        if (blur <= 0) return size
        val blurFull = 2 * blur
        val width = (size.width + blurFull).toInt()
        val height = (size.height + blurFull).toInt()
        val left = (offsetX.resultingSizeForImageSize(size) - blur).toInt()
        val top = (offsetY.resultingSizeForImageSize(size) - blur).toInt()
        // Union of the image rect and the shadow rect. Example: width 100, blur 10, offsetX 5
        // gives left -5 and shadow width 120, so the result is 115 - (-5) = 120.
        return Size(
            max(left + width, size.width) - min(left, 0),
            max(top + height, size.height) - min(top, 0)
        )
    }

    /**
     * Returns left-top offset of bounding box containing the image and the shadow
     **/
    fun topLeftBoundingBoxOffsetForImageSize(size: Size): SizeF {
        val blur = blurRadius.resultingSizeForImageSize(size)
        // Never negative; zero when there is no blur.
        if (blur <= 0) return SizeF(0F, 0F)
        val x = max(offsetX.resultingSizeForImageSize(size) + blur, 0F)
        val y = max(offsetY.resultingSizeForImageSize(size) + blur, 0F)
        return SizeF(x, y)
    }
}
