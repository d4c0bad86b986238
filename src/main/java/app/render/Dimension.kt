/*
 * Describes a length as a fraction of a reference height or width, or as a fixed pixel count;
 * resolve turns it into pixels, so HeightRatio(0.1f) on a height of 200 gives 20f.
 */
package app.render

import android.util.Size

sealed class Dimension {
    data class HeightRatio(val ratio: Float): Dimension()
    data class WidthRatio(val ratio: Float): Dimension()
    data class FixedDimension(val pixels: Int): Dimension()

    fun resolve(size: Size): Float {
        return when(this) {
            is HeightRatio -> { size.height * ratio }
            is WidthRatio -> { size.width * ratio }
            is FixedDimension -> { pixels.toFloat() }
        }
    }
}
