/*
 * Lets an AppBarLayout's drag scrolling be switched off at runtime. onInterceptTouchEvent feeds
 * each event to a GestureDetector whose callbacks read scrollEnabled. While it is false the
 * detector claims scroll and fling gestures, and the base behavior never sees them. While it is
 * true the detector returns false, and AppBarLayout.Behavior decides.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class AppBarLayoutControlledScrollBehavior(
        context: Context,
        attrs: AttributeSet? = null
) : AppBarLayout.Behavior(context, attrs) {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent) {}

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = !scrollEnabled

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = !scrollEnabled

        // Returning false here means a down event alone never triggers an intercept.
        override fun onDown(e: MotionEvent): Boolean = false

        override fun onLongPress(e: MotionEvent) {}

        override fun onSingleTapUp(e: MotionEvent): Boolean = false
    })

    var scrollEnabled: Boolean = true

    /**
     * Returns true for scroll or fling events while scrollEnabled is false; while scrollEnabled is
     * true, returns the base behavior's result.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        // The detector receives every event first, even while scrolling is enabled, so it follows
        // each gesture from its down event onward.
        return gestureDetector.onTouchEvent(ev) || (scrollEnabled && super.onInterceptTouchEvent(parent, child, ev))
    }

}
