/*
 * Shows the available package sales as selectable cards, or a single placeholder row when there
 * are none, and reports taps to a listener. When an available-package-sales-changed notification
 * arrives, the list is reloaded from APIManager.availablePackageSales and sorted by sortIndex. The
 * reload is skipped if the result deep-equals the current list. Each bound item holder is tracked
 * in a set until it is recycled, so a change to selectedPackageSale can restyle every tracked
 * card. The card whose itemId matches the selected sale's id gets the selected configuration, and
 * the others get the not-selected one.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.util.extensions.deepEquals
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.model.BaseCardViewModel
import com.zallatia.dentuicore.model.viewmodel.ItemSelectionViewModel
import com.zallatia.dentuicore.ui.ItemSelectionView
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.DesignSystemBottomSheetComponent

@StabilityInferred(parameters = 0)
class SourceSelectionComponent<VH : BaseContentAdapter.DefaultViewHolder>(
    section: Int = 0, val sourceSelectionListener: SourceSelectionComponentListener
) : DesignSystemBottomSheetComponent<VH>(section) {
    /**
     * Used only as the single item when there are no package sales.
     */
    private class Placeholder

    interface SourceSelectionComponentListener {
        fun onItemSelected(selectedItem: PackageSale)
    }

    var selectedPackageSale: PackageSale? = null
        set(value) {
            // Assigning an equal value does nothing, so restyling runs only on a real change.
            if (field == value) {
                return
            }
            field = value
            handleSelectedPackageSaleItemChanged()
        }

    var packageSales: List<PackageSale> = ArrayList()
        set(value) {
            field = value
            // Keeps the base class items in step with the sale list.
            items = value
        }

    /**
     * Holds the holders that have been bound as sale cards and not yet recycled; it is filled at
     * bind time and drained in onViewRecycled.
     */
    private val boundPackageSaleItemViewHolders: HashSet<BaseContentAdapter.DefaultViewHolder> = HashSet()
    private val cellTypeItemSelection = createUniqueCellIdentifier(1)
    private val cellTypeEmptyPlaceholder = createUniqueCellIdentifier(2)

    private fun bindPackageSaleItemView(holder: VH, row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row): Boolean {
        val view = holder.itemView as? ItemSelectionView ?: return false
        // The holder is recorded before the data check, so it stays tracked even if the row
        // carries no PackageSale.
        boundPackageSaleItemViewHolders.add(holder)

        val packageSale = row.data as? PackageSale ?: return false
        val isDesignGame = APIManager.isPackageSaleWithActiveContractBalanceItem(packageSale)
        // The view model starts in the not-selected state; the selected or not-selected card
        // styling is applied afterwards by handleSelectedPackageSaleItemChanged.
        val packageSaleItemViewModel: ItemSelectionViewModel =
            ItemSelectionViewModel(
                packageSale, isDesignGame, false, ItemSelectionViewModel.SelectionState.Selectable_Not_Selected, false
            )
        // A tap only reports the sale to the listener; selectedPackageSale is not changed here, so
        // the highlight moves only when something assigns it.
        packageSaleItemViewModel.onViewClicked = {
            sourceSelectionListener.onItemSelected(packageSale)
        }

        view.setupWithViewModel(packageSaleItemViewModel)
        // Restyles all tracked holders, this one included, so a newly bound card matches the
        // current selection.
        handleSelectedPackageSaleItemChanged()

        return true
    }

    private fun bindPlaceholderItemView(holder: VH, row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row): Boolean {
        return true
    }

    private fun handleSelectedPackageSaleItemChanged() {
        val count = boundPackageSaleItemViewHolders.size
        if (count > 0) {
            for (i in 0 until count) {
                val holder = boundPackageSaleItemViewHolders.elementAt(i)
                val view = holder.itemView as? ItemSelectionView ?: continue
                // Example: with a selected sale of id 5, the view whose itemId is 5 gets
                // SelectableSelected and every other tracked view gets SelectableNotSelected; with
                // no selection, all views are not selected.
                val cardConfiguration = if (selectedPackageSale != null && selectedPackageSale?.id == view.itemId) ItemSelectionViewModel.DefaultCardConfiguration.SelectableSelected else ItemSelectionViewModel.DefaultCardConfiguration.SelectableNotSelected
                view.cardViewModel = BaseCardViewModel(
                    ItemSelectionViewModel.cardEdgeInsetsPackageSaleSelectable,
                    cardConfiguration.cornerRadius,
                    cardConfiguration.backgroundColor,
                    cardConfiguration.borderColor,
                    cardConfiguration.borderWidth
                )
            }
        }
    }

    private fun handlePackageSaleItemsChanged() {
        updatePackageSaleItems()
    }

    // Data helpers

    private fun updatePackageSaleItems() {
        // The list is sorted before the deepEquals check, so the comparison uses display order; an
        // unchanged list returns early without touching items.
        val packageSales = APIManager.availablePackageSales.sortedBy { it.sortIndex }.toMutableList()
        if (this.packageSales.deepEquals(packageSales)) {
            return
        }
        if (packageSales.isNotEmpty()) {
            this.packageSales = packageSales
        } else {
            // With no sales, packageSales becomes empty and the items become a single Placeholder.
            this.packageSales = packageSales
            items = mutableListOf(Placeholder())
        }
    }

    // BaseComponent

    override fun bindViewForRow(holder: VH, row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row): Boolean {
        // The specific binder's result is not used; any known cell type returns true, and only an
        // unknown one returns false.
        when (row.cellType) {
            cellTypeItemSelection -> bindPackageSaleItemView(holder, row)
            cellTypeEmptyPlaceholder -> bindPlaceholderItemView(holder, row)
            else -> return false
        }
        return true
    }

    override fun createRows(adapter: BaseComponentAdapter<*>): List<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row> {
        // Each sale row uses the sale id as its identifier; an empty list yields exactly one
        // placeholder row with no data and no identifier.
        val rows = packageSales.map { packageSaleItem ->
            adapter.Row(section, cellTypeItemSelection, packageSaleItem, packageSaleItem.id)
        }.toMutableList()
        if (rows.isEmpty()) {
            rows.add(adapter.Row(section, cellTypeEmptyPlaceholder, null, null))
        }
        return rows
    }

    override fun getRegisteredNetworkNotifications(): List<NetworkNotification.Name> =
        mutableListOf(
            NetworkNotification.Name.AVAILABLE_PACKAGE_SALES_CHANGED
        )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH? {
        // Item rows get an ItemSelectionView created in code; every other view type, the
        // placeholder included, inflates the placeholder layout.
        val view =  if (viewType == cellTypeItemSelection) ItemSelectionView(parent.context)
            else LayoutInflater.from(parent.context).inflate(R.layout.view_item_selection_placeholder, parent, false)
        @Suppress("UNCHECKED_CAST")
        return BaseContentAdapter.DefaultViewHolder(view) as VH?
    }

    override fun onRegisteredNetworkNotification(notification: NetworkNotification) {
        if (notification.name == NetworkNotification.Name.AVAILABLE_PACKAGE_SALES_CHANGED) {
            handlePackageSaleItemsChanged()
        }
    }

    override fun onViewRecycled(holder: VH) {
        // Removing the holder keeps later selection changes from restyling a view that has been
        // recycled.
        boundPackageSaleItemViewHolders.remove(holder)
    }
}
