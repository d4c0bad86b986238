/*
 * Adds fixed pixel gaps around RecyclerView items. For each child, getItemOffsets asks three open
 * predicates and sets the bottom, left and right offsets only where the predicate returns true.
 * Subclasses can change which items get spacing without touching the offsets themselves.
 */
package com.zallatia.dentuicore.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SpaceItemDecoration(
    private val verticalSpaceHeight: Int, // in pixels
    private val startSpaceWidth: Int, // in pixels
    private val endSpaceWidth: Int // in pixels
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter attached, outRect is left untouched, so the item gets no spacing.
        val adapter = parent.adapter ?: return

        // The default skips only the last position: with 5 items, positions 0–3 get a bottom gap
        // and position 4 does not.
        if (shouldModifyVertical(parent, view, adapter)) {
            outRect.bottom = verticalSpaceHeight
        }

        if (shouldModifyStart(parent, view, adapter)) {
            outRect.left = startSpaceWidth
        }

        if (shouldModityEnd(parent, view, adapter)) {
            outRect.right = endSpaceWidth
        }

    }

    // Behavior overrides
    open fun shouldModifyVertical(parent: RecyclerView, view: View, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): Boolean {
        // Don't apply extra vertical padding on bottom of last item
        return parent.getChildAdapterPosition(view) != adapter.itemCount - 1
    }

    open fun shouldModifyStart(parent: RecyclerView, view: View, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): Boolean {
        return true
    }

    open fun shouldModityEnd(parent: RecyclerView, view: View, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): Boolean {
        return true
    }
}
