/*
 * Builds the package trading list from two sections, a marketplace header and a package search
 * component, registered in init with their Section ordinal as id. The adapter listens to both
 * components itself and relays their callbacks to a single Listener set by the hosting screen.
 * Token and session are kept only to decide when the header row must be redrawn: a changed value
 * triggers notifyItemChanged on that row. onBindRow does nothing here, and the only layout the
 * adapter inflates itself is the headline view.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.adapter.components.PackageSearchComponent
import com.zallatia.dentapp.ui.utils.adapter.components.header.MarketplaceHeaderComponent
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.views.DentHeaderView

/**
 * Adapter for the package trading hub
 */
class PackageTradingRootAdapter constructor(
    private val context: Context
) : SectionAdapter<BaseRowViewHolder>(),
    MarketplaceHeaderComponent.MarketplaceHeaderComponentListener,
    PackageSearchComponent.PackageSearchComponentListener {

    /**
     * Callbacks the hosting screen implements; each component callback below forwards to one of
     * these, passing its arguments unchanged.
     */
    interface Listener {
        fun onHelpClicked()
        fun onSearchClicked()
        fun onRetryClicked()
        fun onNewsItemClicked(newsItem: NewsItem)
        fun onSaleModeSelected(saleMode: PackageSale.SaleMode)
        fun onPackageSaleClicked(packageSale: PackageSale)
        fun onPackageItemClicked(packageItem: PackageItem)
        fun onCurrencyFilterChanged(currencyFilters: List<FilterOption>, appliedCurrencyFilter: FilterOption?)
        fun onSortFilterChanged(sortFilters: List<FilterOption>, appliedSortFilter: FilterOption?)
    }

    var listener: Listener? = null
    /**
     * Kept only for change detection in setToken; assigning an equal value skips the header
     * refresh.
     */
    private var token: DentToken? = null
    private var session: ResponseErrorInfo? = null

    /**
     * Section order fixes list order: the header is added first with id 0, then search with id 1.
     */
    init {
        addSection(MarketplaceHeaderComponent(Section.HEADER.ordinal, this, DentHeaderView.HeaderConfiguration()))
        addSection(PackageSearchComponent(Section.PACKAGE_SEARCH.ordinal, this, null, context))
    }

    /**
     * Inserts the rows that the changed section now reports for this adapter.
     */
    override fun onSectionChanged(component: app.base.adapter.Section<*>) {
        insertRows(component.rowsFor(this))
    }

    /**
     * cellType indexes CellType by ordinal, so 0 yields HEADLINE and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder = when (CellType.values()[cellType]) {
        CellType.HEADLINE -> {
            BaseRowViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.package_trading_headline_view, parent, false)
            )
        }
    }

    /**
     * Returns the first section that is a package search component, or null if none is present.
     */
    fun getPackageSearchComponent(): PackageSearchComponent<BaseRowViewHolder>? =
        sections.firstOrNull { it is PackageSearchComponent<*> } as? PackageSearchComponent<BaseRowViewHolder>

    /**
     * Equality guard: setting the same token twice refreshes the header once, not twice.
     */
    fun setToken(value: DentToken?) {
        if (token == value) return
        token = value
        refreshHeader()
    }

    fun setSession(value: ResponseErrorInfo?) {
        if (session == value) return
        session = value
        refreshHeader()
    }

    /**
     * Redraws only the first row of the header section; if that section has no rows yet, it
     * returns without notifying.
     */
    fun refreshHeader() {
        val row = findHeaderRow() ?: return
        notifyItemChanged(row.index)
    }

    private fun findHeaderRow(): SectionedRowAdapter<BaseRowViewHolder>.Row? =
        getRowsInSection(Section.HEADER.ordinal).firstOrNull()

    override fun onBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, position: Int) {
        //ignored
    }

    override fun onCreateTradeClicked() {
        listener?.onRetryClicked()
    }

    override fun onPackageSelected(packageItem: PackageItem) {
        listener?.onPackageItemClicked(packageItem)
    }

    override fun onCurrencyFilterSelected(currencyFilters: List<FilterOption>, appliedCurrencyFilter: FilterOption?) {
        listener?.onCurrencyFilterChanged(currencyFilters, appliedCurrencyFilter)
    }

    override fun onSortFilterSelected(sortFilters: List<FilterOption>, appliedSortFilter: FilterOption?) {
        listener?.onSortFilterChanged(sortFilters, appliedSortFilter)
    }

    override fun onNewsItemClicked(newsItem: NewsItem) {
        listener?.onNewsItemClicked(newsItem)
    }

    override fun onBalanceLongClicked() {
        listener?.onSearchClicked()
    }

    /**
     * The header's balance opens the account, or the login for a guest.
     */
    override fun onBalanceClicked() {
        listener?.onHelpClicked()
    }

    /**
     * Maps the see-all action to the fixed sale mode Plan instead of passing a value from the
     * component.
     */
    override fun onSeeAllClicked() {
        listener?.onSaleModeSelected(PackageSale.SaleMode.Plan)
    }

    override fun onPackageSaleClicked(packageSale: PackageSale) {
        listener?.onPackageSaleClicked(packageSale)
    }

    /**
     * Ordinals serve as section ids in addSection and getRowsInSection, so reordering these
     * entries changes which section the header lookup reads.
     */
    enum class Section {
        HEADER,
        PACKAGE_SEARCH
    }

    enum class CellType {
        HEADLINE
    }
}
