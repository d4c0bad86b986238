/*
 * Spaces out checkout list rows, leaving out left and right spacing for rows whose view type is
 * the CheckoutAdapter header or footer type. Both side checks go through one helper. With any
 * other adapter, both sides fall back to the base class's left-spacing rule.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checkout.screen.CheckoutAdapter
import app.support.SpacingItemDecoration

internal class ItemSpacingDecoration(bottom: Int, left: Int, right: Int) :
    SpacingItemDecoration(bottom, left, right) {

    // Header and footer rows of the checkout list get no horizontal spacing
    private fun appliesSpacing(
        parent: RecyclerView,
        view: View,
        adapter: RecyclerView.Adapter<*>
    ): Boolean {
        // The left-spacing fallback is used here for right spacing as well.
        val actualAdapter = adapter as? CheckoutAdapter ?: return super.needsLeftSpacing(
            parent,
            view,
            adapter
        )
        val position = parent.getChildAdapterPosition(view)
        val viewType = adapter.getItemViewType(position)
        // For a header row the result is false, so neither side gets spacing; any other view type
        // gets both sides.
        return (viewType != actualAdapter.headerType &&
                viewType != actualAdapter.footerType)
    }

    override fun needsLeftSpacing(
        parent: RecyclerView,
        view: View,
        adapter: RecyclerView.Adapter<*>
    ): Boolean {
        return appliesSpacing(parent, view, adapter)
    }

    override fun needsRightSpacing(
        parent: RecyclerView,
        view: View,
        adapter: RecyclerView.Adapter<*>
    ): Boolean {
        return appliesSpacing(parent, view, adapter)
    }

}
