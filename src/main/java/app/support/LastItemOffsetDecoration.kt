/*
 * Gives every RecyclerView item one fixed offset rectangle. Subclasses can opt the last item into
 * its own rectangle, and can add extra top space to it depending on the item count. The two
 * abstract hooks decide both choices on each offset query.
 */
package app.support

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class LastItemOffsetDecoration(
    private val defaultSpacingRect: Rect,
    private val lastItemRect: Rect?,
    private val lastItemAdditionalTopSpacing: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Copies into a new Rect so that adding top spacing never mutates the shared lastItemRect. For
     * example, a top of 8 with 16 extra gives 24.
     */
    private fun buildLastItemRect(
        adapter: RecyclerView.Adapter<*>,
        lastItemRect: Rect
    ): Rect {
        return Rect().apply {
            set(lastItemRect)
            if (needsTopSpacing(adapter.itemCount)) {
                top += lastItemAdditionalTopSpacing
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Without an adapter the item count is unknown, so the offsets are left as they came in.
        val adapter = parent.adapter ?: return
        val isLastItem = adapter.itemCount - 1 == parent.getChildAdapterPosition(view)
        val targetRect = if (appliesToLastItem() && isLastItem && lastItemRect != null) {
            buildLastItemRect(adapter, lastItemRect)
        } else {
            defaultSpacingRect
        }

        outRect.set(targetRect)
    }

    abstract fun needsTopSpacing(itemCount: Int): Boolean

    abstract fun appliesToLastItem(): Boolean
}
