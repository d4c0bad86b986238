/*
 * Reads a view's top left corner through the framework's two-int location calls into a Point or
 * PointF. getViewPositionF, positionOf and getGlobalPosition all give the same screen coordinates,
 * while getLocalPosition measures from the window.
 */
package com.zallatia.dentapp.ui.utils

import android.graphics.Point
import android.graphics.PointF
import android.view.View

/** Positions of a view's top left corner, on the screen or in its window. */
object PositionUtil {

    fun getViewPosition(view: View): Point {
        // The framework fills index 0 with x and index 1 with y.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

    fun getViewPositionF(view: View): PointF = getViewPosition(view).let { PointF(it.x.toFloat(), it.y.toFloat()) }

    fun positionOf(view: View): PointF = getViewPositionF(view)

    fun getGlobalPosition(view: View): PointF = getViewPositionF(view)

    fun getLocalPosition(view: View): PointF {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return PointF(location[0].toFloat(), location[1].toFloat())
    }
}
