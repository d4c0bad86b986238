/*
 * Adds spacing around grid cells in a RecyclerView. Vertical gaps depend only on whether an item
 * is in the first row. Horizontal gaps are split by column, so every cell loses the same width and
 * neighbouring insets add up to one full horizontalSpacing.
 */
package app.numpad

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val layoutManager: GridLayoutManager,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    private fun applyVerticalOffsets(
        position: Int,
        outRect: Rect
    ) {
        if (includeEdge) {
            // Treats the first spanCount adapter positions as the top row.
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing
            }

            outRect.bottom = verticalSpacing // item bottom
        } else {
            if(position >= spanCount) {
                outRect.top = verticalSpacing // item top
            }
        }
    }

    private fun applyHorizontalOffsets(
        position: Int,
        outRect: Rect
    ) {
        // The column comes from the position alone, so it matches the real column only while each
        // earlier item takes one span.
        val column = position % spanCount

        if(includeEdge) {
            // With spanCount 3 and spacing 30, the left/right insets are 30/10, 20/20 and 10/30.
            // Each inner gap is 10 + 20 = 30, and each outer edge is also 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount

            outRect.right = (column + 1) * horizontalSpacing / spanCount
        } else {
            // With spanCount 3 and spacing 30, the insets are 0/20, 10/10 and 20/0. Inner gaps are
            // 30 and the outer edges are 0.
            outRect.left = column * horizontalSpacing / spanCount

            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Decides whether this item fills the whole row, which the check below uses to skip
        // horizontal insets.
        val span = layoutManager.spanSizeLookup.getSpanSize(position)

        applyVerticalOffsets(
            position = position,
            outRect = outRect
        )

        // Items spanning the full row get no horizontal spacing
        if(span != spanCount) {
            applyHorizontalOffsets(
                position = position,
                outRect = outRect
            )
        }
    }
}
