/*
 * Measures how far a blurred, offset shadow reaches for a given bitmap size, with every Dimension
 * resolved against that size. extentSize returns offset plus blur on each axis, clamped at zero.
 * expandSize returns the bounding box that holds both the bitmap and the shadow rectangle. A blur
 * of zero or less means no shadow at either call, whatever the offsets are.
 */
package app.render

import android.util.Size
import android.util.SizeF
import kotlin.math.max
import kotlin.math.min

data class ShadowOptions(
    val blurRadius: Dimension,
    val offsetX: Dimension,
    val offsetY: Dimension,
    val color: Int,
    val cornerRadius: Dimension
) {

    fun extentSize(size: Size): SizeF {

        val blurRadiusValue = blurRadius.resolve(size)
        if (blurRadiusValue <= 0f) {
            return SizeF(0f, 0f)
        }

        val offsetXValue = offsetX.resolve(size)
        val offsetYValue = offsetY.resolve(size)
        return SizeF(
            (offsetXValue + blurRadiusValue).coerceAtLeast(0f),
            (offsetYValue + blurRadiusValue).coerceAtLeast(0f))
    }

    fun expandSize(size: Size): Size {

        val blurRadiusValue = blurRadius.resolve(size)
        if (blurRadiusValue <= 0f) {
            return size
        }

        val offsetXValue = offsetX.resolve(size)
        val offsetYValue = offsetY.resolve(size)
        // The shadow rectangle is the bitmap grown by the blur radius on every side and shifted by
        // the offset.
        val newWidth = size.width + 2 * blurRadiusValue
        val newHeight = size.height + 2 * blurRadiusValue
        val left = (offsetXValue - blurRadiusValue).toInt()
        val top = (offsetYValue - blurRadiusValue).toInt()
        val right = left + newWidth.toInt()
        val bottom = top + newHeight.toInt()
        // Example: 100x50, blur 5, offset 10,10: left 5, top 5, right 115, bottom 65, so the box
        // is 115x65.
        val actualLeft = min(left, 0)
        val actualTop = min(top, 0)
        val actualRight = max(right, size.width)
        val actualBottom = max(bottom, size.height)
        return Size(actualRight - actualLeft, actualBottom - actualTop)
    }
}
