/*
 * Lists every pending package sale as a full screen of rows, giving the final row its own cell
 * type and showing it as promoted. Tapping a row toggles it in a selection list. The first
 * selection switches the section into deletion mode, which shows checkboxes on every currently
 * bound view, and clearing the selection switches it back. Deleting one row by position or the
 * whole selection removes those sales from rows and submits them to the repository, and each
 * selection change reports the new count to the Listener.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.core.DentRepository
import app.esim.selection.PackageSaleSummary
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.ui.marketplace.PackageSaleListingItemView

class PackageSaleListingScreenComponent<VH: SectionedRowAdapter.BaseRowViewHolder>(
    section: Int,
    private val saleListener: Listener,
    private val preSelectedPackageSale: PackageSale?,
    context: Context
) : PackageSaleListingComponent<VH>(section, saleListener, context) {

    interface Listener: Section.SectionListener {
        fun onSelectedCountChanged(numberOfSelectedItems: Int)
    }

    private val itemViewType = cellTypeFor(1)
    private val lastItemViewType = cellTypeFor(2)
    /**
     * Holds the holders currently bound, so a deletion-mode change can update their checkboxes
     * without a rebind; entries leave in onHolderRecycled.
     */
    private val boundHolders: HashSet<SectionedRowAdapter.BaseRowViewHolder> = HashSet()

    private var inDeletionMode = false
    private var selectedPackageSales: MutableList<PackageSale> = mutableListOf()
    /**
     * Guards the pre-selection so it is applied only once, even if the row is bound again later.
     */
    private var preSelectionApplied = false

    override fun tryBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        return when (row.cellType) {
            itemViewType, lastItemViewType -> {
                bindItemRow(holder, row)
                true
            }
            else -> {
                return false
            }
        }
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row> {
        // With three sales, indexes 0 and 1 get itemViewType and index 2 gets lastItemViewType; a
        // single sale is both first and last, so it gets lastItemViewType.
        return getPackageSales().mapIndexed { index, item ->
            val isLast = index == getPackageSales().size - 1
            adapter.Row(section, if (isLast) lastItemViewType else itemViewType, item, item.id)
        }.toMutableList()
    }

    private fun bindItemRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row
    ) {
        val view = holder.itemView as? PackageSaleListingItemView
        if (view == null) {
            Logger.logError("Cast error for PackageSaleListingItemView")
            return
        }
        boundHolders.add(holder)
        row.data?.let { packageSale ->
            if (packageSale is PackageSale) {
                val packageSaleItemViewModel = PackageSaleSummary(packageSale)
                if (!preSelectionApplied && packageSale == preSelectedPackageSale) {
                    preSelectionApplied = true
                    // The view is passed as null because the view model below reads the selection
                    // afterwards, so the new state shows on this same bind.
                    toggleSelection(packageSale, null)
                }
                // Selection membership goes into sold, deletion mode into selected and last-row
                // status into promoted.
                packageSaleItemViewModel.sold = selectedPackageSales.contains(packageSale)
                packageSaleItemViewModel.selected = inDeletionMode
                packageSaleItemViewModel.promoted = row.cellType == lastItemViewType
                view.setupWithViewModel(packageSaleItemViewModel)
                view.viewListener = object :
                    PackageSaleListingItemView.Listener {
                    override fun onClick() {
                        toggleSelection(packageSale, view)
                    }
                }
            }
        }
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SectionedRowAdapter.BaseRowViewHolder? {
        // Both item types share one layout; only the binding differs.
        if (viewType != itemViewType && viewType != lastItemViewType) {
            return null
        }
        return SectionedRowAdapter.BaseRowViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_package_sale_listing_item, parent, false)
        )
    }

    fun deleteItemAt(position: Int) {
        val packageSaleItemsToBeDeleted = mutableListOf<PackageSale>()
        // The sale is dropped from the selection and the listener is told before rows change; a
        // position outside getPackageSales() throws.
        packageSaleItemsToBeDeleted.add(getPackageSales()[position])
        selectedPackageSales.remove(getPackageSales()[position])
        notifySelectionChanged()
        deleteItems(packageSaleItemsToBeDeleted)
    }

    fun deleteSelectedItems() {
        // The selection is copied before clearing, so the copy still names what to delete.
        val packageSaleItemsToBeDeleted = selectedPackageSales.toMutableList()
        selectedPackageSales.clear()
        notifySelectionChanged()
        deleteItems(packageSaleItemsToBeDeleted)
    }

    private fun deleteItems(packageSaleItemsToBeDeleted: List<PackageSale>) {
        // Matching is by equality, so every row equal to a deleted sale is removed.
        rows = getPackageSales().filter { !packageSaleItemsToBeDeleted.contains(it) }
        DentRepository.submitPendingPackageSales(context, packageSaleItemsToBeDeleted)
    }

    private fun refreshItemsDeletionMode() {
        for (i in 0 until boundHolders.size) {
            (boundHolders.elementAt(i).itemView as? PackageSaleListingItemView)?.setShowCheckbox(inDeletionMode)
        }
    }

    private fun toggleSelection(
        selectedPackageSaleItem: PackageSale,
        selectedPackageSaleItemView: PackageSaleListingItemView?
    ) {
        // Toggling an item that is already selected removes it; the view's checkbox state is
        // updated only when a view is given.
        if (selectedPackageSales.contains(selectedPackageSaleItem)) {
            selectedPackageSales.remove(selectedPackageSaleItem)
            selectedPackageSaleItemView?.selectedForDeletion = false
        } else {
            selectedPackageSales.add(selectedPackageSaleItem)
            selectedPackageSaleItemView?.selectedForDeletion = true
        }
        notifySelectionChanged()
    }

    private fun notifySelectionChanged() {
        // Deletion mode is updated before the count is reported, so the listener sees the section
        // already in its new mode.
        updateDeletionModeState()
        saleListener.onSelectedCountChanged(selectedPackageSales.size)
    }

    private fun setDeletionMode(value: Boolean) {
        // Repeated calls with the same value skip the holder refresh.
        if (inDeletionMode == value) return
        inDeletionMode = value
        refreshItemsDeletionMode()
    }

    private fun updateDeletionModeState() {
        // Only the edges matter: going from zero to one selected enters deletion mode, and going
        // from one to zero leaves it.
        if (!inDeletionMode && selectedPackageSales.isNotEmpty()) {
            setDeletionMode(true)
        } else if (inDeletionMode && selectedPackageSales.isEmpty()) {
            setDeletionMode(false)
        }
    }

    override val notificationKeys: List<DentRepository.AppEvent.EventType>
        get() {
        return mutableListOf(DentRepository.AppEvent.EventType.PENDING_PACKAGE_SALES_CHANGED)
    }

    override fun onHolderRecycled(holder: SectionedRowAdapter.BaseRowViewHolder) {
        boundHolders.remove(holder)
    }

    override fun applyPackageSaleItems(newPackageSaleItems: List<PackageSale>) {
        // The sorted list is stored as is, with no limit on its length.
        rows = newPackageSaleItems
    }

    init {
        // Rows come from the repository's current pending sales first, and then history is
        // fetched.
        updatePackageSaleItems()
        onContextAttached(context)
    }
}
