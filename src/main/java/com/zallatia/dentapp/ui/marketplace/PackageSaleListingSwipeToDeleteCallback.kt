package com.zallatia.dentapp.ui.marketplace

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.SectionedRowAdapter
import com.zallatia.dentapp.ui.utils.adapter.components.PackageSaleListingScreenComponent

/**
 * Swiping a listing row to the left cancels that listing through the listing screen component. The
 * listing adapter holds that component alone, so a row's position is its listing's index.
 */
class PackageSaleListingSwipeToDeleteCallback(
    private val screenComponent: PackageSaleListingScreenComponent<SectionedRowAdapter.BaseRowViewHolder>
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
        screenComponent.deleteItemAt(viewHolder.bindingAdapterPosition)
}
