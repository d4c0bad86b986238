/*
 * Works out the pixel size of a bitmap scaled to fit a fixed height or width, keeping its aspect
 * ratio. Padding is taken off both sides of the bound dimension. When shadow options are given,
 * the target is shrunk further so that the bitmap together with its shadow expansion fits inside
 * the bound.
 */
package app.render

import android.graphics.Bitmap
import android.util.Size

sealed class BitmapSizing {

    class HeightBound(val height: Int): BitmapSizing(){}
    class WidthBound(val width: Int): BitmapSizing(){}

    fun computeSize(bitmap: Bitmap, padding: Int, shadowOptions: ShadowOptions?): Size {
        val originalWidthF = bitmap.width.toFloat()
        val originalHeightF = bitmap.height.toFloat()

        //expand bitmap size requirement
        val expandedSize: Size? = shadowOptions?.expandSize(Size(bitmap.width, bitmap.height))

        return when(this) {
            is HeightBound -> {
                var targetHeight = height
                targetHeight -= (padding * 2)

                //expand bitmap size
                if (expandedSize != null) {
                    // Example: HeightBound(200), padding 10, bitmap 100x50, expanded height 60:
                    // 180 / (60/50) = 150 high, ratio 3, so 300 wide.
                    targetHeight = (targetHeight.toFloat() / (expandedSize.height.toFloat() / bitmap.height)).toInt()
                }

                val ratio = targetHeight.toFloat() / originalHeightF
                val targetWidth = (originalWidthF * ratio).toInt()
                return Size(targetWidth, targetHeight)
            }

            is WidthBound -> {
                var targetWidth = width
                targetWidth -= (padding * 2)

                //expand bitmap size
                if (expandedSize != null) {
                    // This mirrors the height case: the width left after padding is divided by the
                    // factor by which the shadow widens the bitmap.
                    targetWidth = (targetWidth.toFloat() / (expandedSize.width.toFloat() / bitmap.width)).toInt()
                }

                val ratio = targetWidth.toFloat() / originalWidthF
                val targetHeight = (originalHeightF * ratio).toInt()
                return Size(targetWidth, targetHeight)
            }
        }
    }
}
