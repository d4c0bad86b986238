/*
 * Shows a short preview of pending package sales: a headline row followed by at most
 * maxNumberOfHeaderListingCells item rows. Construction loads and trims the sorted sales. The
 * context hook then fetches history, refreshes MarketplaceHeaderController and sets visibility
 * from whether the controller reports available packages. Events of either listed type refresh the
 * visibility or the rows, and taps on the headline or an item are forwarded to the Listener.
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
import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingHeadlineView
import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingItemView
import garmetia.MarketplaceHeaderController

class PackageSaleListingHeaderComponent<VH: SectionedRowAdapter.BaseRowViewHolder>(
    section: Int,
    private val saleListener: Listener,
    private val maxNumberOfHeaderListingCells: Int = 3,
    context: Context
) : PackageSaleListingComponent<VH>(section, saleListener, context) {

    interface Listener: Section.SectionListener {
        fun onHeadlineClicked()
        fun onPackageSaleSelected(packageSale: PackageSale)
    }

    /**
     * Two distinct cell types let tryBindRow and createViewHolder tell item rows from the
     * headline.
     */
    private val itemViewType = cellTypeFor(1)
    private val headlineViewType = cellTypeFor(2)

    init {
        // Rows are filled straight from what the repository holds now, before the history fetch in
        // onContextAttached starts.
        updatePackageSaleItems()
        onContextAttached(context)
    }

    override fun tryBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        // Returning false for any other cell type reports that this section did not bind the row.
        return when (row.cellType) {
            itemViewType -> {
                bindItemRow(holder, row)
                true
            }
            headlineViewType -> {
                bindHeadlineRow(holder, row)
                true
            }
            else -> false
        }
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row> {
        val packageSaleItems = getPackageSales()

        val rows = packageSaleItems.map { packageSale ->
            adapter.Row(section, this.itemViewType, packageSale, packageSale.id)
        }.toMutableList()

        // The headline goes first and only when there is at least one item, so three sales give
        // four rows and no sales give an empty list.
        if (rows.isNotEmpty()) {
            rows.add(0, adapter.Row(section, this.headlineViewType, null, null))
        }
        return rows
    }

    override val notificationKeys: List<DentRepository.AppEvent.EventType>
        get() {
        return mutableListOf(
            DentRepository.AppEvent.EventType.PENDING_PACKAGE_SALES_CHANGED,
            DentRepository.AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED
        )
    }

    private fun bindHeadlineRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row
    ) {
        (holder.itemView as? PackageSaleHeaderListingHeadlineView)?.let {
            // The headline row is built with null data and a null id, so binding it only wires the
            // click.
            it.viewListener = object : PackageSaleHeaderListingHeadlineView.ClickListener {
                override fun onClick() {
                    saleListener.onHeadlineClicked()
                }
            }
        } ?: Logger.logError("Cast error for PackageSaleHeaderListingHeadlineView")
    }

    private fun bindItemRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row
    ) {
        val view = holder.itemView as? PackageSaleHeaderListingItemView
        if (view == null) {
            Logger.logError("Cast error for PackageSaleHeaderListingItemView")
            return
        }
        // Rows whose data is missing or is not a PackageSale keep the view as it was.
        row.data?.let { packageSale ->
            if (packageSale is PackageSale) {
                view.setupWithViewModel(PackageSaleSummary(packageSale))
                view.viewListener = object :
                    PackageSaleHeaderListingItemView.ClickListener {
                    override fun onClick() {
                        saleListener.onPackageSaleSelected(packageSale)
                    }
                }
            }
        }
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SectionedRowAdapter.BaseRowViewHolder? {
        // Unknown view types return null without inflating anything.
        val layoutId: Int = when (viewType) {
            itemViewType -> R.layout.view_package_sale_header_listing_item
            headlineViewType -> R.layout.view_package_sale_header_listing_headline
            else -> return null
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return SectionedRowAdapter.BaseRowViewHolder(view)
    }

    // *******************************
    // Notifications
    // *******************************
    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        // Header state is refreshed first; super then reloads the rows when the event is
        // PENDING_PACKAGE_SALES_CHANGED.
        if (notification.eventType == DentRepository.AppEvent.EventType.MARKETPLACE_HEADER_STATE_CHANGED) {
            onHeaderStateChanged()
        }
        super.onNetworkEvent(notification)
    }

    // *******************************
    // Events
    // *******************************

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        // The controller is refreshed before visibility is read, so refreshHeader sees the state
        // that refresh leaves.
        MarketplaceHeaderController.refresh()
        refreshHeader()
    }

    private fun onHeaderStateChanged() {
        refreshHeader()
    }

    private fun refreshHeader() {
        // The whole section is hidden when the controller reports no available packages, however
        // many rows it holds.
        isVisible = MarketplaceHeaderController.getHasAvailablePackages()
    }

    // *******************************
    // Base
    // *******************************

    override fun applyPackageSaleItems(newPackageSaleItems: List<PackageSale>) {
        // Both branches yield a fresh mutable copy; take keeps at most
        // maxNumberOfHeaderListingCells items from the front of the sorted list.
        rows = (if (newPackageSaleItems.size > 0) {
            newPackageSaleItems.take(maxNumberOfHeaderListingCells)
        } else {
            newPackageSaleItems.toList()
        }).toMutableList()
    }

}
