/*
 * Renders a view to a bitmap by measuring it against the screen size, laying it out at the origin
 * and drawing it.
 */
package com.zallatia.dentcore.extensions

import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import androidx.core.view.drawToBitmap

/**
 * This extension method converts a View (or its child) into a Bitmap
 */
fun View.convertToBitmap(matchParentHeight: Boolean = false, matchParentWidth: Boolean = false): Bitmap {
    val dm: DisplayMetrics = this.context.resources.displayMetrics
    val width = dm.widthPixels
    val height = dm.heightPixels

    // EXACTLY forces the full screen dimension, while AT_MOST lets the view size to its content up
    // to that limit.
    val widthMeasureSpecMode = detectMeasureSpecMode(matchParentWidth)
    val heightMeasureSpecMode = detectMeasureSpecMode(matchParentHeight)

    this.measure(
        View.MeasureSpec.makeMeasureSpec(width, widthMeasureSpecMode),
        View.MeasureSpec.makeMeasureSpec(height, heightMeasureSpecMode)
    )

    // drawToBitmap needs a laid-out view, so measuring alone is not enough.
    this.layout(0, 0, this.measuredWidth, this.measuredHeight)
    return this.drawToBitmap()
}

private fun detectMeasureSpecMode(matchParentParam: Boolean): Int{
    return if (matchParentParam) {
        View.MeasureSpec.EXACTLY
    } else {
        View.MeasureSpec.AT_MOST
    }
}
