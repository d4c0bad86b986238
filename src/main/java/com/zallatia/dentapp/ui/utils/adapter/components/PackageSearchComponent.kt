/*
 * Shows a package search as one section of a sectioned list: an optional headline, a sort and
 * currency filter row, then one row per package or three animated placeholder rows while loading.
 * Attaching a context or changing an applied filter builds a PackageSearch from the search options
 * and applied filters and asks DentRepository to refresh. Results come back as
 * PACKAGE_SEARCH_RESULTS_CHANGED events, which are kept only if they match the active search. Kept
 * results clear both loading flags, store packages and filter options, and ask the listener to
 * rebuild rows through createRows. All loading rows share one start time so their animations stay
 * in phase.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.HeadlineView
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.filter.FilterOptionCategory
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.marketplace.PackageOfferItemView
import com.zallatia.dentuicore.ui.marketplace.PackageOfferLoadingItemView
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterLoadingView
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterView
import app.core.DentRepository
import app.log.Logger
import app.offerwall.PackageSearchResultMapper
import app.esim.selection.FilterSelection
import app.esim.selection.PackageItemDisplayModel

/**
 * Binds and creates only the five cell types below. Clicks on filters and packages are forwarded
 * to packageSearchComponentListener rather than handled here.
 */
class PackageSearchComponent<VH : BaseRowViewHolder>(
    section: Int, val packageSearchComponentListener: PackageSearchComponentListener,
    sectionHeadline: String?, private val context: Context?
) : Section<VH>(section, packageSearchComponentListener, sectionHeadline) {

    // Cell types

    private val headlineViewType = cellTypeFor(0)
    private val filterViewType = cellTypeFor(1)
    private val filterLoadingViewType = cellTypeFor(2)
    private val offerViewType = cellTypeFor(3)
    private val offerLoadingViewType = cellTypeFor(4)

    // Loading state
    var filtersLoading = true
        set(value) {
            field = value
            // Dropping the shared start time means the next loading phase restarts its animation
            // at zero in getLoadingElapsedMillis.
            if (!value) {
                loadingStartTime = null
            }
        }
    var packagesLoading = true
        set(value) {
            field = value
            // Same reset as filtersLoading, so either flag turning false restarts the animation
            // phase.
            if (!value) {
                loadingStartTime = null
            }
        }
    private var showFilterRow = true

    /**
     * Number of placeholder offer rows shown while either flag is true.
     */
    private val loadingRowCount = 3
    /**
     * Null until the first loading row binds; getLoadingElapsedMillis then stamps the current
     * time.
     */
    private var loadingStartTime: Long? = null

    // Content
    var packages: List<PackageItem> = emptyList()
        set(value) {
            field = value
            // Also replaces the inherited rows with the package list, whose size refreshResults
            // reads to decide whether filters show as loading.
            rows = value
        }
    /**
     * Never reassigned here, so every search uses these defaults.
     */
    private var searchOptions = PackageSearchOptions()
    var filterOptions: List<FilterOption> = emptyList()
        set(value) {
            // An equal list skips ensureFilterSelection, so an unchanged result triggers neither a
            // redraw nor a new search.
            if (field == value) {
                return
            }
            field = value
            ensureFilterSelection()
        }
    var appliedCurrencyFilter: FilterOption? = null
        set(value) {
            val oldValue = field
            field = value

            // Don't trigger loading for the initial selection
            if (oldValue == null) {
                return
            }

            // Any assignment after a non-null value starts a search, even the same value or null.
            // So ensureFilterSelection replacing a stale filter also starts one.
            refreshResults(showLoadingForPackages = true)
        }
    var appliedSortFilter: FilterOption? = null
        set(value) {
            val oldValue = field
            field = value

            // Don't trigger loading for the initial selection
            if (oldValue == null) {
                return
            }

            refreshResults(showLoadingForPackages = true)
        }
    /**
     * Period of one loading animation cycle, in milliseconds, shared by filter and offer
     * placeholders.
     */
    private val loadingPeriodMillis: Long = 2000L

    /**
     * Recomputed on each access from the current filterOptions, ordered by sortIndex.
     */
    val sortFilters: List<FilterOption>
        get() {
            return filterOptions.filter { it.category == FilterOptionCategory.Sort }
                .sortedBy { it.sortIndex }
        }
    val currencyFilters: List<FilterOption>
        get() {
            return filterOptions.filter { it.category == FilterOptionCategory.Currency }
                .sortedBy { it.sortIndex }
        }

    /**
     * Falls back to white when createWith returns null or yields no color.
     */
    val backgroundColor: Int
        get() {
            return DentColor.createWith(R.color.neutral_white, null)?.color ?: Color.WHITE
        }

    /**
     * Returns false for any cell type this section does not own, leaving that row unbound here.
     */
    override fun tryBindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean =
        when (row.cellType) {
            headlineViewType -> { bindHeadlineRow(holder, row); true }
            filterViewType -> { bindFilterRow(holder, row); true }
            filterLoadingViewType -> { bindFilterLoadingRow(holder, row); true }
            offerViewType -> { bindOfferRow(holder, row); true }
            offerLoadingViewType -> { bindOfferLoadingRow(holder, row); true }
            else -> false
        }

    /**
     * Rows are built back to front: body rows first, then the filter row at index 0, then the
     * headline at index 0. For example, two loaded packages with a headline give headline, filter,
     * offer, offer.
     */
    override fun createRows(adapter: SectionAdapter<*>): MutableList<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        // Create either loading rows or goal rows
        val rows: MutableList<SectionedRowAdapter<BaseRowViewHolder>.Row> = if (filtersLoading || packagesLoading) {
            createLoadingRows(adapter)
        } else {
            createOfferRows(adapter)
        }

        if (showFilterRow) {
            // After a filter change, filtersLoading may already be false while packagesLoading is
            // true, giving a real filter row above placeholder offers.
            val filterRow = if (filtersLoading) {
              createFilterLoadingRow(adapter)
            } else {
              createFilterRow(adapter)
            }
            rows.add(0, filterRow)
        }

        // The headline is added only when some other row exists.
        if (hasHeadline() && rows.isNotEmpty()) {
            val headline = adapter.Row(section, headlineViewType, sectionHeadline, R.id.news_component_headline)
            rows.add(0, headline)
        }
        return rows
    }

    /**
     * An unknown view type gets an empty plain View. Each holder gets the section background.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder {
        val view = when (viewType) {
            offerViewType -> PackageOfferItemView(parent.context)
            offerLoadingViewType -> PackageOfferLoadingItemView(parent.context)
            filterViewType -> PackageTradingFilterView(parent.context)
            filterLoadingViewType -> PackageTradingFilterLoadingView(parent.context)
            headlineViewType -> LayoutInflater.from(parent.context).inflate(R.layout.dashboard_item_headline, parent, false)
            else -> View(parent.context)
        }
        view.setBackgroundColor(backgroundColor)
        return BaseRowViewHolder(view)
    }

    /**
     * Other event types are ignored even if delivered.
     */
    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        if (notification.eventType == DentRepository.AppEvent.EventType.PACKAGE_SEARCH_RESULTS_CHANGED) {
            handleSearchResults(notification)
        }
    }

    /**
     * Builds a new list on every read.
     */
    override val notificationKeys: List<DentRepository.AppEvent.EventType>
        get() = mutableListOf(
        DentRepository.AppEvent.EventType.PACKAGE_SEARCH_RESULTS_CHANGED
    )

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)

        // packagesLoading starts true, so the first attach shows placeholders without forcing
        // them.
        refreshResults(showLoadingForPackages = false)
    }

    // Internal functionality

    private fun bindHeadlineRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        // On a type mismatch the error is logged and the view is left unbound. The other bind
        // methods follow the same pattern.
        val headlineView = holder.itemView as? HeadlineView
        if (headlineView == null) {
            Logger.logError("Cast error for HeadlineView")
            return
        }

        val data = row.data as? String ?: return
        headlineView.headlineText = data
    }

    private fun bindFilterRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val filterView = holder.itemView as? PackageTradingFilterView
        if (filterView == null) {
            Logger.logError("Cast error for FilterView")
            return
        }

        // The click handlers below read the component's current applied filters and lists at click
        // time, not the snapshot in data.
        val data = row.data as? FilterViewData ?: return
        val selection = FilterSelection(data.appliedSortFilter, data.appliedCurrencyFilter)
        filterView.setupWithViewModel(selection)
        filterView.listener = object : PackageTradingFilterView.Listener {
            override fun onLeftButtonClick() {
                packageSearchComponentListener.onSortFilterSelected(sortFilters, appliedSortFilter)
            }

            override fun onRightButtonClick() {
                packageSearchComponentListener.onCurrencyFilterSelected(currencyFilters, appliedCurrencyFilter)
            }
        }
    }

    private fun bindFilterLoadingRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val loadingView = holder.itemView as? PackageTradingFilterLoadingView
        if (loadingView == null) {
            Logger.logError("Cast error for FilterLoadingView")
            return
        }

        // Restarting with the elapsed offset keeps every recycled placeholder in the same phase.
        // For example, a start 4500 ms ago gives 4500 % 2000 = 500.
        loadingView.stopAnimation()
        loadingView.startAnimation(getLoadingElapsedMillis(), loadingPeriodMillis)
    }

    private fun bindOfferRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val offerView = holder.itemView as? PackageOfferItemView
        if (offerView == null) {
            Logger.logError("Cast error for PackageOfferView")
            return
        }

        val data = row.data as? PackageOfferViewData ?: return
        val packageItemDisplayModel = PackageItemDisplayModel()
        // Matches by equality, so every row equal to the last package gets false as the third
        // argument.
        val isLast = data.packageItem == packages.lastOrNull()
        packageItemDisplayModel.bindPackageItem(data.packageItem, data.appliedCurrencyFilter, !isLast)
        offerView.setupWithViewModel(packageItemDisplayModel)
        offerView.listener = object : PackageOfferItemView.ClickListener {
            override fun onClick() {
                packageSearchComponentListener.onPackageSelected(data.packageItem)
            }
        }
    }

    private fun bindOfferLoadingRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val loadingView = holder.itemView as? PackageOfferLoadingItemView
        if (loadingView == null) {
            Logger.logError("Cast error for PackageOfferLoadingView")
            return
        }

        loadingView.stopAnimation()
        loadingView.startAnimation(getLoadingElapsedMillis(), loadingPeriodMillis)
    }

    private fun getLoadingElapsedMillis(): Long {
        // The first call in a loading phase records now and returns 0. Later calls return the
        // position inside the current 2000 ms cycle.
        return loadingStartTime?.let { (System.currentTimeMillis() - it) % loadingPeriodMillis } ?: run {
            loadingStartTime = System.currentTimeMillis()
            0L
        }
    }

    private fun createFilterRow(adapter: SectionAdapter<*>): SectionedRowAdapter<BaseRowViewHolder>.Row {
        val filterViewData = FilterViewData(
            appliedSortFilter = appliedSortFilter,
            appliedCurrencyFilter = appliedCurrencyFilter
        )
        return adapter.Row(section, filterViewType, filterViewData)
    }

    private fun createFilterLoadingRow(adapter: SectionAdapter<*>): SectionedRowAdapter<BaseRowViewHolder>.Row {
        return adapter.Row(section, filterLoadingViewType, null)
    }

    private fun createLoadingRows(adapter: SectionAdapter<*>): MutableList<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val rows = mutableListOf<SectionedRowAdapter<BaseRowViewHolder>.Row>()
        // Inserting at index equals appending, giving loadingRowCount identical rows.
        repeat(loadingRowCount) { index ->
            rows.add(index, adapter.Row(section, offerLoadingViewType, null))
        }
        return rows
    }

    private fun createOfferRows(adapter: SectionAdapter<*>): MutableList<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val filterViewData = packages.map { PackageOfferViewData(
            packageItem = it,
            appliedCurrencyFilter = appliedCurrencyFilter) }
        // One offer row per package, in package order, each carrying the currency filter applied
        // when the rows were built.
        return filterViewData.map{ adapter.Row(section, offerViewType, it) }.toMutableList()
    }

    private fun buildPackageSearch(): PackageSearch {
        // Only non-null applied filters are sent, in sort then currency order.
        val filterOptions = listOfNotNull(appliedSortFilter, appliedCurrencyFilter).toMutableList()
        return PackageSearch(
            "",
            searchOptions.searchMode,
            searchOptions.products,
            searchOptions.countrySetSymbol,
            searchOptions.countryCodes,
            filterOptions
        ).apply {
            usePagedSearch = searchOptions.usePagedSearch
        }
    }

    private fun handleSearchResults(notification: DentRepository.AppEvent) {
        // Events the mapper cannot turn into a result are dropped.
        val searchResult = PackageSearchResultMapper.mapSearchResult(notification) ?: return
        val activeSearch = buildPackageSearch()
        // Results for any other search are discarded, such as a response that arrives after the
        // user changed a filter.
        if (!searchResult.matchesPackageSearch(activeSearch)) {
            return
        }

        // The `.also` binds to `firstOrNull`, so a filter is taken from the result only when none is
        // applied yet. Because the old value is null, that assignment starts no new search.
        // The filter stays null if the result has no option of that category.
        searchResult.appliedFilterOptions?.let { filterOptions ->
            this.appliedSortFilter ?: filterOptions.firstOrNull { it.category == FilterOptionCategory.Sort }
                .also { this.appliedSortFilter = it }
            this.appliedCurrencyFilter ?: filterOptions.firstOrNull { it.category == FilterOptionCategory.Currency }
                .also { this.appliedCurrencyFilter = it }
        }

        // Setting the flags also clears loadingStartTime. Setting filterOptions then runs
        // ensureFilterSelection, which can replace a filter missing from the new list. Because
        // that old value is non-null, the replacement starts another search and turns
        // packagesLoading back on.
        filtersLoading = false
        packagesLoading = false
        packages = searchResult.packages ?: emptyList()
        this.filterOptions = searchResult.availableFilterOptions?.toMutableList() ?: mutableListOf()
        // Forces createRows to run again with the new packages and flags.
        listener?.onSectionChanged(this)
    }

    private fun requestSearch() {
        val options = buildPackageSearch()
        DentRepository.refreshPackages(context, options)
    }

    private fun refreshResults(showLoadingForPackages: Boolean) {
        // Filter placeholders are shown only when the section has no rows yet and is visible.
        // Otherwise only package loading may be turned on.
        if (rows.size == 0 && isVisible) {
            filtersLoading = true
        }
        if (showLoadingForPackages) {
            packagesLoading = true
        }
        // The request goes out before the redraw, so the loading rows appear while the search is
        // pending.
        requestSearch()
        listener?.onSectionChanged(this)
    }

    private fun ensureFilterSelection() {
        // If a selected can't be found for the filter list - use the first one as selected.
        var didChangeValue = false
        // Each reassignment goes through the setter. A null or missing selection becomes the first
        // option by sortIndex, or null if the category is empty. Both fields run the same check on
        // their own category.
        if (appliedSortFilter == null || !sortFilters.contains(appliedSortFilter)) {
            appliedSortFilter = sortFilters.firstOrNull()
            didChangeValue = true
        }
        if (appliedCurrencyFilter == null || !currencyFilters.contains(appliedCurrencyFilter)) {
            appliedCurrencyFilter = currencyFilters.firstOrNull()
            didChangeValue = true
        }
        // If any value changed - force a redraw
        if (didChangeValue) {
            // Redraws even when the value only went from null to null, since the flag is set on
            // any null selection.
            listener?.onSectionChanged(this)
        }
    }

    // Nested classes

    data class PackageSearchOptions(
        val products: Set<DataPlan.ProductType> = setOf(DataPlan.ProductType.ESIM_DATA_BALANCE),
        val countryCodes: Array<String>? = null,
        val countrySetSymbol: String = "WWW",
        val searchMode: PackageSearchMode = PackageSearchMode.PackageTrading,
        val usePagedSearch: Boolean = true
    )

    /**
     * Snapshot of the applied filters taken when the filter row is built, used only to set up the
     * filter view.
     */
    data class FilterViewData(
        val appliedSortFilter: FilterOption?,
        val appliedCurrencyFilter: FilterOption?
    )

    /**
     * Pairs a package with the currency filter applied at row creation, for display in the offer
     * row.
     */
    data class PackageOfferViewData(
        val packageItem: PackageItem,
        val appliedCurrencyFilter: FilterOption?
    )

    /**
     * Receives the full option list for the category plus the current selection, or the tapped
     * package. Nothing here changes a filter in response to these calls.
     */
    interface PackageSearchComponentListener : Section.SectionListener {
        fun onSortFilterSelected(sortFilters: List<FilterOption>, appliedSortFilter: FilterOption?)
        fun onCurrencyFilterSelected(currencyFilters: List<FilterOption>, appliedCurrencyFilter: FilterOption?)
        fun onPackageSelected(packageItem: PackageItem)
    }
}
