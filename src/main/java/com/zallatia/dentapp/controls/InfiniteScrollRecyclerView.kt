/*
 * Watches its own scrolling and asks listener to load items near either end of the list. On each
 * scroll event, outside a layout pass, it compares the first and last visible positions with
 * refreshThresholdInItems and calls onLoadMore or onLoadPrevious. It also reports on every event
 * whether the very first and last items are showing. Nothing here changes isLoading, so the caller
 * must set and clear it to stop repeated load requests.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InfiniteScrollRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    interface InfiniteScrollListener {
        fun onLoadMore()
        fun onLoadPrevious()
        fun onEndReached(atEnd: Boolean)
        fun onStartReached(atStart: Boolean)
    }

    var listener: InfiniteScrollListener? = null
    /**
     * Set by the caller; while true, both load callbacks are suppressed, but the end and start
     * reports still fire.
     */
    var isLoading = false
    /**
     * Example: with 50 items and the default 10, onLoadMore fires once the last visible position
     * reaches 40, and onLoadPrevious while the first visible position is at most 10.
     */
    var refreshThresholdInItems = 10
    init {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Scroll callbacks raised during a layout pass are ignored, so no load is
                // requested mid-layout.
                if (isInLayout) return
                // Both conditions are checked on their own, so a short list can request more and
                // previous items in the same event.
                if (!isLoading && lastVisibleItemPosition >= layoutManager.itemCount - refreshThresholdInItems) {
                    listener?.onLoadMore()
                }
                if (!isLoading && firstVisibleItemPosition <= refreshThresholdInItems) {
                    listener?.onLoadPrevious()
                }

                // In an empty list both positions are NO_POSITION (-1) and the item count is 0, so
                // the load checks and both reports all come out true.
                val atEnd = lastVisibleItemPosition >= layoutManager.itemCount - 1
                listener?.onEndReached(atEnd)

                val atStart = firstVisibleItemPosition <= 0
                listener?.onStartReached(atStart)
            }
        })
    }
}
