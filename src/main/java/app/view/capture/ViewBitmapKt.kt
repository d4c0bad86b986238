/*
 * Renders a view into a bitmap by measuring it against the screen size, laying it out at the
 * origin and drawing it.
 */
package app.view.capture

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap

fun View.captureViewBitmap(
    matchParentHeight: Boolean = false,
    matchParentWidth: Boolean = false
): Bitmap {
    val metrics = context.resources.displayMetrics
    val width = metrics.widthPixels
    val height = metrics.heightPixels

    // EXACTLY forces the full screen size. With AT_MOST, a 300px-tall view on a 2000px screen
    // stays 300px.
    val widthSpec = if (matchParentWidth) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
    val heightSpec = if (matchParentHeight) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST

    this.measure(
        View.MeasureSpec.makeMeasureSpec(width, widthSpec),
        View.MeasureSpec.makeMeasureSpec(height, heightSpec)
    )
    this.layout(0, 0, this.measuredWidth, this.measuredHeight)

    return this.drawToBitmap()
}
