/*
 * Scales its drawable so it covers the whole padded view, keeping the bottom and left edges and
 * cropping the rest. The image matrix is rebuilt from the new size every time the frame changes.
 * The scale type must therefore stay MATRIX for that matrix to take effect.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class BottomCropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        configureScaleType()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // With no drawable there is nothing to map, so only the frame is set.
        val drawable = drawable ?: return super.setFrame(l, t, r, b)

        val matrix = imageMatrix
        val scale: Float
        val viewWidth = (r - l) - paddingLeft - paddingRight
        val viewHeight = (b - t) - paddingTop - paddingBottom
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        
        // Picks the larger of the two scales so that both dimensions are covered. Example: a
        // 100x200 drawable in a 300x300 view gives 30000 > 60000, which is false, so scale is
        // 300/100 = 3. The source rectangle is then x 0..100 and y 100..200, which is the bottom
        // half.
        scale = if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            viewHeight.toFloat() / drawableHeight.toFloat()
        } else {
            viewWidth.toFloat() / drawableWidth.toFloat()
        }
        
        // Calculate the source rectangle to maintain aspect ratio while cropping from bottom
        val srcRect = RectF(
            0f,
            drawableHeight - viewHeight / scale,
            viewWidth / scale,
            drawableHeight.toFloat()
        )
        
        // Set the destination rectangle to fill the view
        val dstRect = RectF(
            0f,
            0f,
            viewWidth.toFloat(),
            viewHeight.toFloat()
        )
        
        // Set the transform
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL)
        
        // Apply the matrix
        imageMatrix = matrix
        
        return super.setFrame(l, t, r, b)
    }

    private fun configureScaleType() {
        scaleType = ImageView.ScaleType.MATRIX
    }
}
