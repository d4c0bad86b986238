package com.zallatia.dentuicore.util

import android.graphics.Rect
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

/*
 * Item decoration that applies spacing rectangles to the items of a list.
 *
 * [defaultSpacingRect] provides the default spacing values to use.
 *
 * [lastItemRect], if provided, will be used to specially decorate the last item in the list - e.g. perhaps to add additional bottom margin to the end
 *
 * [lastItemAdditionalTopSpacing] provides additional top spacing for the last item in the collection. */
@StabilityInferred(parameters = 0)
open class RectangularSpaceItemDecoration(
    val defaultSpacingRect: Rect,
    val lastItemRect: Rect? = null,
    val lastItemAdditionalTopSpacing: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With no adapter, no offsets are set and outRect stays as RecyclerView passed it in.
        val adapter: RecyclerView.Adapter<*> = parent.adapter ?: return
        if (shouldModifyLastRect()) {
            // Only the view at the adapter's final position gets lastItemRect. Every other item
            // gets defaultSpacingRect.
            if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1 && lastItemRect != null) {
                outRect.set(generateLastItemRect(adapter, lastItemRect))
                return
            }
        }
        outRect.set(defaultSpacingRect)
    }

    private fun generateLastItemRect(
        adapter: RecyclerView.Adapter<*>,
        lastItemRect: Rect
    ): Rect {
        // The offsets are built on a copy so that adding top spacing never changes the shared
        // lastItemRect.
        val rect = Rect()
        rect.set(lastItemRect)
        if (shouldAddAdditionalTopSpacingForLastRect(adapter.itemCount)) {
            rect.top += lastItemAdditionalTopSpacing
        }
        return rect
    }

    /**
     * Subclasses override these hooks to drop the extra top spacing or the special last-item rect.
     */
    open fun shouldAddAdditionalTopSpacingForLastRect(itemCount: Int): Boolean {
        return true
    }

    open fun shouldModifyLastRect(): Boolean {
        return true
    }
}
