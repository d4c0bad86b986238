/*
 * Sizes and spaces horizontal onboarding cells in a RecyclerView according to their position in
 * the list. calculateCellMeasurements first writes the left and right margins into the cell's
 * RecyclerView.LayoutParams. setupCellWidth then reads those same margins back to compute the
 * width, so the margins must be set before it runs. The width starts from the full screen width,
 * not the parent's width.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentuicore.R

object OnboardingRecyclerViewHelper {
    fun calculateCellMeasurements(index: Int, itemsCount: Int, cell: View) {
        val cellLayoutParams = cell.layoutParams as RecyclerView.LayoutParams

        val maxPosition = itemsCount - 1

        cell.context.apply {
            cellLayoutParams.leftMargin = if (index == 0) {
                resources.getDimensionPixelSize(R.dimen.onboarding_cell_first_last_horizontal_margin)
            } else {
                resources.getDimensionPixelSize(R.dimen.onboarding_cell_margin_start)
            }

            // With a single item (maxPosition 0), that one cell gets the outer margin on its left
            // only, because the maxPosition > 0 check gives it the ordinary end margin on its
            // right.
            cellLayoutParams.rightMargin = if (index == maxPosition && maxPosition > 0) {
                resources.getDimensionPixelSize(R.dimen.onboarding_cell_first_last_horizontal_margin)
            } else {
                resources.getDimensionPixelSize(R.dimen.onboarding_cell_margin_end)
            }
        }

        setupCellWidth(index, maxPosition, cell)
    }

    private fun setupCellWidth(index: Int, lastPosition: Int, cell: View) {
        cell.context.apply {
            val screenWidth = resources.displayMetrics.widthPixels
            val cellLayoutParams = cell.layoutParams as RecyclerView.LayoutParams

            val resultWidth = screenWidth - cellLayoutParams.leftMargin - cellLayoutParams.rightMargin

            val cellRightMargin = resources.getDimensionPixelSize(R.dimen.onboarding_cell_margin_end)
            val centeredMargin =
                resources.getDimensionPixelSize(R.dimen.onboarding_recycler_view_cell_overshoot) + cellRightMargin

            // Inner cells leave room on both sides, the first and last cell only on one side
            val centerLayoutMargins = 2 * centeredMargin

            // With 5 items, indices 1 to 3 lose 2 * centeredMargin. Index 0 and index 4 lose
            // centeredMargin once.
            cellLayoutParams.width =
                resultWidth - if (index in 1 until lastPosition) centerLayoutMargins else centeredMargin
        }
    }
}
