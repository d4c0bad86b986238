/*
 * Sets the spacing around each row of the token offer list, choosing margins from dimension
 * resources according to what the adapter reports for each position. On small displays only the
 * info footer and top deal rows get offsets, and the rest keep zero. On larger displays,
 * half-width offer cells get left- or right-column margins depending on their place after the top
 * deals, while full-width rows get either the top deal margins or the button margins. Resources
 * are read again on every call.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.duration.DimensionUtils
import com.zallatia.dentapp.R

class TokenOfferRecyclerViewMargins(private val context: Context, private val adapter: TokenOfferAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Can be RecyclerView.NO_POSITION (-1) for a view that is being removed.
        val position = parent.getChildAdapterPosition(view)

        if (context.resources.getBoolean(R.bool.small_display)) {
            if (adapter.isInfoFooterPosition(position)) {
                // These three sizes are passed as numbers to DimensionUtils.toPx rather than read
                // from resources.
                val topMargin = DimensionUtils.toPx(context, 12)
                val sideMargin = DimensionUtils.toPx(context, 16)
                val bottomMargin = DimensionUtils.toPx(context, 2)

                outRect.left = sideMargin
                outRect.right = sideMargin
                outRect.bottom = bottomMargin
                outRect.top = topMargin
            }
            // Checked separately from the footer test, so if a position passed both, the top deal
            // margins would win because they are written last.
            if(adapter.isTopDealPosition(position)) {
                val topMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_top).toInt()
                val leftMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_left).toInt()
                val bottomMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_bottom).toInt()
                val rightMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_right).toInt()
                outRect.left = leftMargin
                outRect.right = rightMargin
                outRect.bottom = bottomMargin
                outRect.top = topMargin
            }
        } else {
            // A span of 1 means a half-width cell in the two-column grid.
            if (adapter.getOfferSpanSize(position) == 1) {
                val bottomMargin = context.resources.getDimension(R.dimen.token_offer_item_margin_bottom).toInt()
                val topMargin = context.resources.getDimension(R.dimen.token_offer_item_margin_top).toInt()
                // Offers after the top deals alternate between the left and the right column
                if ((position - adapter.getTopDeals().size) % 2 == 0) {
                    val leftMargin = context.resources.getDimension(R.dimen.token_offer_left_item_margin_left).toInt()
                    val rightMargin = context.resources.getDimension(R.dimen.token_offer_left_item_margin_right).toInt()
                    outRect.left = leftMargin
                    outRect.right = rightMargin
                    outRect.bottom = bottomMargin
                    outRect.top = topMargin
                } else {
                    val leftMargin = context.resources.getDimension(R.dimen.token_offer_right_item_margin_left).toInt()
                    val rightMargin = context.resources.getDimension(R.dimen.token_offer_right_item_margin_right).toInt()
                    outRect.left = leftMargin
                    outRect.right = rightMargin
                    outRect.bottom = bottomMargin
                    outRect.top = topMargin
                }
            } else {
                // Full-width rows: top deals get their own margins.
                if (adapter.isTopDealPosition(position)) {
                    val topMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_top).toInt()
                    val leftMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_left).toInt()
                    val bottomMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_bottom).toInt()
                    val rightMargin = context.resources.getDimension(R.dimen.token_offer_top_deal_right).toInt()
                    outRect.left = leftMargin
                    outRect.right = rightMargin
                    outRect.bottom = bottomMargin
                    outRect.top = topMargin
                } else {
                    // Every other full-width row gets the button margins.
                    val topMargin = context.resources.getDimension(R.dimen.token_offer_button_top).toInt()
                    val leftMargin = context.resources.getDimension(R.dimen.token_offer_button_left).toInt()
                    val bottomMargin = context.resources.getDimension(R.dimen.token_offer_button_bottom).toInt()
                    val rightMargin = context.resources.getDimension(R.dimen.token_offer_button_right).toInt()
                    outRect.left = leftMargin
                    outRect.right = rightMargin
                    outRect.bottom = bottomMargin
                    outRect.top = topMargin
                }
            }
        }
    }
}
