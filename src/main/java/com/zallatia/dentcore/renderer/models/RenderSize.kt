/*
 * Expresses a length as a fraction of the image height, a fraction of the image width, or fixed
 * pixels, and resolves it against a concrete image size.
 */
package com.zallatia.dentcore.renderer.models

import android.util.Size

sealed class RenderSize {
    class HeightRelativeRenderSize(val size: Float): RenderSize()
    class WidthRelativeRenderSize(val size: Float): RenderSize()
    class AbsolutePixelRenderSize(val size: Int): RenderSize()

    /**
     * Multiplies the fraction by the matching dimension, so HeightRelative(0.11) on an 800×500
     * image gives 55; absolute sizes ignore the image.
     */
    fun resultingSizeForImageSize(size: Size): Float {
        return when (this) {
            is HeightRelativeRenderSize -> size.height * this.size
            is WidthRelativeRenderSize -> size.width * this.size
            is AbsolutePixelRenderSize -> this.size.toFloat()
        }
    }
}
