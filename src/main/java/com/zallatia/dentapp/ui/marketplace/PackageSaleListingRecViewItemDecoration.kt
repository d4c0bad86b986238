/*
 * Draws the theme's list divider once above the first item and once below the last item, with none
 * between items. The drawable is read from android.R.attr.listDivider when the object is built. If
 * there is no context or no such drawable, both offsets and drawing are skipped.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PackageSaleListingRecViewItemDecoration(
    private val context: Context?
) : RecyclerView.ItemDecoration() {
    private val attrs = intArrayOf(android.R.attr.listDivider)
    /**
     * The typed array is recycled right after the drawable is read.
     */
    private val divider: Drawable? = context?.obtainStyledAttributes(attrs)?.let{typedArray ->
        typedArray.getDrawable(0).also{
            typedArray.recycle()
        }
    }

    /**
     * Reserves the divider height above adapter position 0 and below position itemCount-1, and no
     * space for other rows.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val height = divider.intrinsicHeight
        val position = parent.getChildAdapterPosition(view)

        // Views with no adapter position, such as those being removed, get no offset.
        if (position != RecyclerView.NO_POSITION) {
            val childCount = state.itemCount

            if (position == 0) {
                outRect.top = height
            } else if (position == childCount - 1) {
                outRect.bottom = height
            }
        }
    }

    /**
     * Uses the visible children, not adapter positions, so the lines follow the first and last
     * views on screen.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView) {
        val divider = divider ?: return
        val childCount = parent.childCount

        // With no children, getChildAt returns null and nothing is drawn.
        val firstChild = parent.getChildAt(0) ?: return
        val lastChild = parent.getChildAt(childCount - 1) ?: return

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val y = firstChild.top
        // For a divider 2px high and a first child with top 10, the divider spans y 8 to 10,
        // inside the space reserved above it.
        val topBound = y - divider.intrinsicHeight
        divider.setBounds(left, topBound, right, y)
        divider.draw(canvas)

        val lastChildBottomY = lastChild.bottom
        divider.setBounds(left, lastChildBottomY, right, lastChildBottomY + divider.intrinsicHeight)
        divider.draw(canvas)
    }
}
