/*
 * Adds spacing around RecyclerView items, one side at a time. The bottom gap goes on every item
 * except the last, the left gap always, and the right gap wherever the subclass asks for it. Each
 * hook can be overridden per item.
 */
package app.support

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SpacingItemDecoration(
    private val verticalSpaceHeight: Int,
    private val startSpaceWidth: Int,
    private val endSpaceWidth: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Sides whose predicate is false keep the value outRect arrived with.
        val adapter = parent.adapter ?: return
        if (needsBottomSpacing(parent, view, adapter)) {
            outRect.bottom = verticalSpaceHeight
        }

        if (needsLeftSpacing(parent, view, adapter)) {
            outRect.left = startSpaceWidth
        }

        if (needsRightSpacing(parent, view, adapter)) {
            outRect.right = endSpaceWidth
        }
    }

    open fun needsBottomSpacing(
        parent: RecyclerView,
        view: View,
        adapter: RecyclerView.Adapter<*>
    ): Boolean {
        // Leaving out the last item's bottom space puts the gaps only between items, not after the
        // list.
        val isLastItem = adapter.itemCount - 1 == parent.getChildAdapterPosition(view)
        return !isLastItem
    }

    open fun needsLeftSpacing(
        parent: RecyclerView,
        view: View,
        adapter: RecyclerView.Adapter<*>
    ): Boolean = true

    abstract fun needsRightSpacing(
        parent: RecyclerView,
        view: View,
        adapter: RecyclerView.Adapter<*>
    ): Boolean
}
