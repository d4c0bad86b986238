/*
 * Sets margins and width for onboarding RecyclerView cells based on their position. The first and
 * last cells get the outer horizontal margin on their outer side, and all other sides use the cell
 * margins. The width is then derived from the screen width minus those margins and an overshoot.
 */
package com.zallatia.dentapp.ui.onboarding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R

object OnboardingRecyclerViewHelper {

    fun applyCellMargins(position: Int, itemsCount: Int, cell: View) {
        val layoutParams: RecyclerView.LayoutParams = cell.layoutParams as RecyclerView.LayoutParams
        val lastItemIndex = itemsCount - 1
        cell.context.resources.run {
            layoutParams.leftMargin = if (position == 0) {
                getDimensionPixelSize(R.dimen.onboarding_recycler_view_horizontal_margin)
            } else {
                getDimensionPixelSize(R.dimen.onboarding_cell_margin_start)
            }

            // A single item does not count as last here, so it keeps the cell end margin on its
            // right.
            layoutParams.rightMargin = if (position == lastItemIndex && lastItemIndex > 0) {
                getDimensionPixelSize(R.dimen.onboarding_recycler_view_horizontal_margin)
            } else {
                getDimensionPixelSize(R.dimen.onboarding_cell_margin_end)
            }
        }
        // This must run after the margins are set, because the width is computed from them.
        setCellWidth(position, lastItemIndex, cell)
    }

    private fun setCellWidth(
        position: Int,
        lastItemIndex: Int,
        view: View
    ) {
        with(view.context) {
            val widthOfScreen = resources.displayMetrics.widthPixels
            val layoutParams: RecyclerView.LayoutParams =
                view.layoutParams as RecyclerView.LayoutParams

            val newWidth = widthOfScreen - layoutParams.leftMargin - layoutParams.rightMargin

            val overshoot =
                resources.getDimensionPixelSize(R.dimen.onboarding_recycler_view_cell_overshoot)
            val edgesOvershoot =
                overshoot + resources.getDimensionPixelSize(R.dimen.onboarding_cell_margin_end)

            // Middle cells lose the overshoot on both sides and edge cells on one side. For
            // example, a width of 1080 with margins of 16 and 16 gives 1048, and an overshoot of
            // 24 plus an end margin of 16 makes edgesOvershoot 40, so a middle cell is 968 and an
            // edge cell with the same margins is 1008.
            val fixedWidth = if (1 <= position && lastItemIndex - 1 >= position) {
                newWidth - (edgesOvershoot * 2)
            } else {
                newWidth - edgesOvershoot
            }
            layoutParams.width = fixedWidth
        }
    }

}
