/*
 * Computes per-item offsets for a grid RecyclerView so cells get even horizontal and vertical
 * gaps, with or without gaps on the outer edges. getItemOffsets looks up the item's adapter
 * position and span size from the layout manager. It always applies vertical spacing, and applies
 * horizontal spacing only to items narrower than a full row.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration
    (
    private val layoutManager: GridLayoutManager,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {
    private fun applyHorizontalSpacing(position: Int, outRect: Rect) {
        // The column comes from the position alone, so span sizes of earlier items do not change
        // it.
        val column = position % spanCount
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right of 30/10,
            // 20/20 and 10/30, so every inner gap is 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
            outRect.right = (column + 1) * horizontalSpacing / spanCount
        } else {
            // Same example without edges: 0/20, 10/10 and 20/0, so inner gaps stay 30 and the
            // outer sides get nothing.
            outRect.left = column * horizontalSpacing / spanCount
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        }
    }

    private fun applyVerticalSpacing(position: Int, outRect: Rect) {
        if (includeEdge) {
            // Only items in the first spanCount positions get a top gap; every item gets a bottom
            // gap.
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing
            }
            outRect.bottom = verticalSpacing
        } else {
            if (position >= spanCount) {
                outRect.top = verticalSpacing

            }
        }

    }
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        val spanSize = layoutManager.spanSizeLookup.getSpanSize(position)
        applyVerticalSpacing(position, outRect)
        // Full-width items keep only their vertical offsets.
        if (spanSize == spanCount) {
            return
        }
        applyHorizontalSpacing(position, outRect)
    }

}
