/*
 * Adds spacing at the ends of the payment option list: 8dp above the first item and 16dp below the
 * last. It asks the adapter where each child sits, and other items get the default offsets.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.duration.DimensionUtils

class PaymentOptionRecViewAdditionalMargins(
        private val adapter: PaymentOptionsAdapter
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPos = parent.getChildAdapterPosition(view)

        var topOffset: Int? = null
        var bottomOffset: Int? = null

        // Without a context the dp values cannot be converted, so the default offsets are used.
        val context = view.context ?: run {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        // The first check wins. With a single item, position 0 is both first and last, so only the
        // 8dp top offset is applied.
        if (adapter.isFirstPosition(adapterPos)) {
            topOffset = DimensionUtils.dpToPx(context, 8)

        } else if (adapter.isLastPosition(adapterPos)) {
            bottomOffset = DimensionUtils.dpToPx(context, 16)
        } else {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        // Only the chosen side is overwritten; the other sides keep what outRect already held.
        outRect.top = topOffset ?: outRect.top
        outRect.bottom = bottomOffset ?: outRect.bottom
        outRect.right = outRect.right
        outRect.left = outRect.left
    }
}
