/*
 * Locks out user-driven horizontal scrolling while scrollable is false by declining both
 * touch-down and touch interception, while programmatic scrolls still work.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * A horizontal scroll view whose user scrolling can be turned off.
 */
class LockableHorizontalScrollView : HorizontalScrollView {

    var scrollable = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            // When locked, returning false on ACTION_DOWN leaves the gesture unclaimed, so its
            // later events do not reach this view.
            MotionEvent.ACTION_DOWN -> scrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }
}
