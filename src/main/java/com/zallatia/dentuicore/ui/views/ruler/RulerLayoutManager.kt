package com.zallatia.dentuicore.ui.views.ruler

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal LinearLayoutManager that holds a pending scroll position and offset and applies
 * them on the first layout pass that has items.
 */
class RulerLayoutManager(context: Context) : LinearLayoutManager(
    context,
    HORIZONTAL,
    false,
) {

    private var pendingPosition = RecyclerView.NO_POSITION
    /**
     * -1 goes with NO_POSITION to mean that no scroll is pending.
     */
    private var pendingOffset = -1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        if (pendingPosition != RecyclerView.NO_POSITION && state.itemCount > 0) {
            // This is applied before super.onLayoutChildren so this pass lays out at the pending
            // position. It is then cleared so later layouts keep the current scroll.
            scrollToPositionWithOffset(pendingPosition, pendingOffset)
            pendingPosition = RecyclerView.NO_POSITION
            pendingOffset = -1
        }

        super.onLayoutChildren(recycler, state)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // A restored state replaces any pending scroll.
        pendingPosition = RecyclerView.NO_POSITION
        pendingOffset = -1
        super.onRestoreInstanceState(state)
    }

    /**
     * A later call replaces an earlier pending scroll.
     */
    fun setPendingScroll(position: Int, offset: Int) {
        pendingPosition = position
        pendingOffset = offset
    }
}
