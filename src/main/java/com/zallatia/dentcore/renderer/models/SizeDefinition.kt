package com.zallatia.dentcore.renderer.models

import android.graphics.Bitmap
import android.util.Size

/**
 * Fixes one output dimension; the other follows the bitmap's aspect ratio.
 */
sealed class SizeDefinition {

    class ScaleToHeight(val height: Int) : SizeDefinition()
    class ScaleToWidth(val width: Int) : SizeDefinition()

    /**
     * Returns new size of the bitmap when rendering will be performed
     **/
    fun sizeForBitmap(
        bitmap: Bitmap,
        padding: Int,
        shadowOptions: ShadowOptions?
    ): Size {
        val bitmapWidthF = bitmap.width.toFloat()
        val bitmapHeightF = bitmap.height.toFloat()
        // Calculate bounding box only if there's any shadow options
        val boundingBox = shadowOptions?.boundingBoxForImageSize(
            Size(bitmap.width, bitmap.height)
        )
        return when (this) {
            is ScaleToHeight -> {
                // Subtract padding on both sides when calculating final height.
                var newHeight = (height - padding * 2)
                // Without shadow length left and right is untouched like enclosed
                // rectangle. With shadow it becomes similar to enclosed boundary.
                // In order to maintain original height, we must scale by
                // newHeight / modifiedHeightDelta where delta is boundingBox height / imageHeight
                boundingBox?.let {
                    // Example: target 200 with padding 10 gives 180. A box height of 120 over a
                    // bitmap height of 100 gives 1.2, so the bitmap gets 150 and its shadow box
                    // fills 180.
                    val modifiedHeightDelta = it.height.toFloat() / bitmap.height
                    newHeight = (newHeight / modifiedHeightDelta).toInt()
                }
                // Scales by the bitmap's own aspect ratio, not the bounding box's.
                val width = (bitmapWidthF * (newHeight / bitmapHeightF)).toInt()
                Size(width, newHeight)
            }

            is ScaleToWidth -> {
                // Subtract padding on both sides when calculating final width.
                var newWidth = (width - padding * 2)
                // Without shadow length left and right is untouched like enclosed
                // rectangle. With shadow it becomes similar to enclosed boundary.
                // In order to maintain original width, we must scale by
                // newWidth / modifiedWidthDelta where delta is boundingBox width / imageWidth
                boundingBox?.let {
                    // Same as the height case. Box width over bitmap width, e.g. 120 / 100 = 1.2,
                    // shrinks the target width so that the shadow box fits it.
                    val modifiedWidthDelta = it.width.toFloat() / bitmap.width
                    newWidth = (newWidth / modifiedWidthDelta).toInt()
                }
                val height = (bitmapHeightF * (newWidth / bitmapWidthF)).toInt()
                Size(newWidth, height)
            }
        }
    }
}
