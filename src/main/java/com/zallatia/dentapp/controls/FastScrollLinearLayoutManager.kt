/*
 * Makes smoothScrollToPosition take a duration scaled to how far the target is, instead of the
 * stock scroller's timing. The distance is estimated in pixels from the first visible item's
 * height and its gap in positions to the target. FixedSpeedSmoothScroller turns that distance into
 * a total duration. It then hands out time in proportion to each requested dx. Short distances
 * scroll at the per-pixel speed; distances of 5000 px or more use the fixed scrollDuration passed
 * to the constructor.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.graphics.PointF
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.roundToInt

class FastScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val scrollDuration: Int
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        if (recyclerView == null) return
        // Works on the RecyclerView's own layout manager and quietly does nothing when no first
        // visible item view exists, for example in an empty list.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val targetItemView = layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return

        // Assumes every item is as tall as the first visible one: first visible at 10, target 2,
        // height 100 gives |10 - 2| * 100 = 800 px.
        val viewHeight = targetItemView.height
        var distanceInPixels = abs((recyclerView.getChildLayoutPosition(targetItemView) - position) * viewHeight)
        // Zero when the target is the first visible item (or its height is 0); its vertical offset
        // then stands in, so a partly scrolled-off item still gets a distance.
        if (distanceInPixels == 0) {
            distanceInPixels = abs(targetItemView.y).roundToInt()
        }

        val smoothScroller = FixedSpeedSmoothScroller(recyclerView.context, distanceInPixels, scrollDuration)
        smoothScroller.targetPosition = position

        val itemCount = recyclerView.adapter?.itemCount ?: 0
        // The scroller is only started for a position that exists in the adapter.
        if (itemCount > 0 && itemCount > position) {
            startSmoothScroll(smoothScroller)
        }
    }


    inner class FixedSpeedSmoothScroller(
        context: Context,
        private val distance: Int,
        duration: Int
    ) : LinearSmoothScroller(context) {

        private val duration: Int
        private val maxDistance = 5_000

        init {
            val speedPerPixel = calculateSpeedPerPixel(context.resources.displayMetrics)
            // Below 5000 px the duration is distance times milliseconds per pixel, never below 1:
            // 800 px at 0.05 ms/px gives 40 ms; at 5000 px or more the caller's fixed duration is
            // used.
            this.duration = if (distance < maxDistance) {
                val scrollDuration = (abs(distance) * speedPerPixel).let { if (it <= 0) 1f else it }
                scrollDuration.roundToInt()
            } else {
                duration
            }
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // dx - distance we need to scroll
            // distance - distance from the first visible item to the target
            // duration - time to scroll that distance
            if (distance <= 0) return 1
            // Time is shared out in proportion to the full estimated distance: with distance 800
            // and duration 40, a dx of 400 gets 0.5 * 40 = 20 ms.
            val scrollBiggerThanItem = (dx.toFloat()) / (abs(distance))
            return (scrollBiggerThanItem * duration).roundToInt()
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // Delegates to the outer manager so the direction follows its orientation and
            // reverseLayout.
            return this@FastScrollLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
        }

    }

}
