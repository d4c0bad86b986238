/*
 * Shows the available package sales as selectable ItemSelectionView cards, or a single empty-state
 * row when there are none. On an AVAILABLE_PACKAGE_SALES_CHANGED event it reloads the sales from
 * DentRepository, sorted by sortIndex, and skips the update when ListEquality finds the list
 * unchanged. Holders bound to sale rows are kept in selectedHolders, so a new selectedSale
 * restyles the visible cards in place without rebinding them; recycled holders leave that set. A
 * tap on a card's action indicator only reports the sale to the listener, and selectedSale is set
 * from outside.
 */
package app.marketplace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.core.DentRepository
import app.esim.selection.ItemSelectionViewModel
import com.zallatia.dentapp.R
import util.ListEquality
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.ui.ItemSelectionView
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.AdapterSection

class PackageSaleSection<VH : SectionedRowAdapter.BaseRowViewHolder>(
    section: Int,
    val sourceSelectionListener: SaleSelectionListener
) : AdapterSection<VH>(section) {

    /**
     * Assigning an equal value returns early, so visible cards are restyled only when the
     * selection really changes.
     */
    var selectedSale: PackageSale? = null
        set(value) {
            if (field == value) return
            field = value
            refreshSelection()
        }
    /**
     * The setter also assigns rows, and createRows reads the stored list.
     */
    var sales: List<PackageSale> = mutableListOf()
        set(value) {
            field = value
            rows = value
        }
    /**
     * Holds every holder currently bound to a sale row, so refreshSelection can restyle it.
     */
    private val selectedHolders: HashSet<SectionedRowAdapter.BaseRowViewHolder> = HashSet()
    /**
     * Serves as the single row item placed in rows when a reload finds no sales.
     */
    private class EmptySaleItem
    interface SaleSelectionListener {
        fun onSaleSelected(selectedItem: PackageSale)
    }

    /**
     * Two cell types split this section into sale cards and the empty-state row.
     */
    private val saleViewType = this.cellTypeFor(1)
    private val emptyViewType = this.cellTypeFor(2)

    override val notificationKeys: List<DentRepository.AppEvent.EventType>
        get() = mutableListOf(DentRepository.AppEvent.EventType.AVAILABLE_PACKAGE_SALES_CHANGED)

    /**
     * For each tracked holder, the selection state is recomputed by comparing the view's itemId
     * with selectedSale's id, and the matching card style is applied.
     */
    private fun refreshSelection() {
        for (i in 0 until selectedHolders.size) {
            val holder = selectedHolders.elementAt(i)
            // Tracked holders whose view is not an ItemSelectionView are skipped.
            val view = holder.itemView as? ItemSelectionView ?: continue
            var selectionState = ItemSelectionViewModel.SelectionState.SelectableNotSelected
            // With selectedSale id 7, only the card whose itemId is 7 becomes SelectableSelected;
            // with no selection, every card is SelectableNotSelected.
            if (selectedSale != null && selectedSale?.id == view.itemId)
                selectionState = ItemSelectionViewModel.SelectionState.SelectableSelected
            val styles = ItemSelectionViewModel.ItemSelectionStyles
            val cardStyle = styles.cardStyleFor(selectionState)
            // The action padding is applied as insets on the style before it is assigned to the
            // view.
            cardStyle.insets = styles.actionPadding
            view.cardViewModel = cardStyle
        }
    }

    /**
     * Dropping recycled holders keeps refreshSelection from restyling views that now show other
     * rows.
     */
    override fun onHolderRecycled(holder: SectionedRowAdapter.BaseRowViewHolder) {
        selectedHolders.remove(holder)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): SectionedRowAdapter.BaseRowViewHolder {
        // Any cell type other than the sale type gets the empty_package_sales layout.
        val view: View = if (viewType == saleViewType) {
            ItemSelectionView(parent.context)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.empty_package_sales, parent, false)
        }
        return SectionedRowAdapter.BaseRowViewHolder(view)
    }

    override fun createRows(adapter: SectionAdapter<*>): MutableList<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row> {
        // Each sale row uses the sale's id as its row id; an empty list produces one empty-type
        // row with null data and a null id.
        val createdRows = sales.map { adapter.Row(this.section, saleViewType, it, it.id) }.toMutableList()
        if (createdRows.isEmpty()) {
            createdRows.add(adapter.Row(this.section, emptyViewType, null, null))
        }
        return createdRows
    }

    // region - Reloading
    private fun reloadSales() {
        val newSales = DentRepository.getAvailablePackageSales()
            .sortedBy { it.sortIndex }
            .toMutableList()
        // An unchanged list returns early, so rows are not reassigned.
        if (ListEquality.isEqual(sales, newSales)) {
            return
        }
        // Both branches store the new list; only the empty branch also sets rows to a single
        // EmptySaleItem.
        if (newSales.isNotEmpty()) {
            sales = newSales
        } else {
            sales = newSales
            rows = mutableListOf(EmptySaleItem())
        }
    }

    private fun bindSaleRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row
    ): Boolean {
        // The holder is tracked before the data cast, so it stays in selectedHolders even when the
        // row data is not a PackageSale.
        val view = (holder.itemView as? ItemSelectionView) ?: return false
        selectedHolders.add(holder)
        val packageSale = row.data as? PackageSale ?: return false

        // The contract balance state is looked up again from DentRepository on every bind.
        val contractBalanceState = DentRepository.getContractBalanceState(packageSale)
        val viewModel = ItemSelectionViewModel(
            packageSale,
            contractBalanceState,
            if (selectedSale != null && selectedSale?.id == packageSale.id)
                ItemSelectionViewModel.SelectionState.SelectableSelected
            else
                ItemSelectionViewModel.SelectionState.SelectableNotSelected,
            false
        )

        // A tap only notifies the listener; the highlight changes when selectedSale is assigned.
        viewModel.onActionIndicatorClicked = { sourceSelectionListener.onSaleSelected(packageSale) }

        view.setupWithViewModel(viewModel)
        return true
    }

    private fun bindEmptyRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row
    ): Boolean {
        // The empty-state layout shows static content, so there is nothing to bind.
        return true
    }

    override fun tryBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        var bound = true

        // The bind results are not used: a known view type always counts as bound
        if (row.cellType == saleViewType) {
            bindSaleRow(holder, row)
        } else if (row.cellType == emptyViewType) {
            bindEmptyRow(holder, row)
        } else {
            bound = false
        }

        return bound
    }

    /**
     * Other event types are ignored, which matches the single key in notificationKeys.
     */
    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        if (notification.eventType == DentRepository.AppEvent.EventType.AVAILABLE_PACKAGE_SALES_CHANGED)
            reload()
    }

    // endregion

    // region Reload
    private fun reload() {
        reloadSales()
    }
    // endregion
}
