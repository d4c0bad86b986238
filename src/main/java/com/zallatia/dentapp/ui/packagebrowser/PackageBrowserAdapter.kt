/*
 * Shows package items in a RecyclerView as sections, each with a header row above its package
 * rows. setPackages sorts the items with sortWith and stores them. updateRows then keeps only the
 * items that match the search, and buildRows turns them into header and package rows for
 * applyRows. Setting priceOffers or the search text re-runs the same path on the stored packages.
 * The listener hears about the new rows after each rebuild, about the sorted list only from
 * setPackages, and about clicks on package rows. Each row's cell type is a CellType ordinal, and
 * that ordinal picks the view holder, the grouped background and the spacing.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.SortUtil
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem
import app.duration.DimensionUtils
import app.offerwall.ItemPositionResolver
import app.base.adapter.SectionedRowAdapter
import java.util.Locale

/**
 * The constructor settings set how this adapter groups, sorts and draws rows: sectionTitle gives
 * each item its header text, and useGroupedStyle turns on the top, middle and bottom backgrounds.
 * topMarginDp is used only for the first row in the list.
 */
class PackageBrowserAdapter(
    private val sectionTitle: (PackageItem) -> String,
    private val sortWith: Comparator<PackageItem>,
    private val layoutResources: LayoutResources,
    private val useGroupedStyle: Boolean = false,
    private val topMarginDp: Int = 4, // Top margin in dp
    private val imageUrlProvider: (PackageItem) -> String = { it.carrier?.imageUrlString.orEmpty() },
    private val priceDisplayOption: PackageItemView.PriceDisplayOption = PackageItemView.PriceDisplayOption.primaryPriceOnly,
) : SectionedRowAdapter<PackageBrowserBaseViewHolder>(),
    SearchQueryHandler<PackageItem> {
    // The two region factories title a section with the display name of the carrier's first
    // country code, and use an empty title when there is none. In the eSIM factory, compareBy puts
    // items whose offer or price is null ahead of priced ones, since Kotlin orders null as
    // smallest.
    companion object {
        /**
         * Creates an adapter for the "My Packages" section.
         */
        fun createMyPackagesAdapter(): PackageBrowserAdapter =
            PackageBrowserAdapter(
                sectionTitle = { it.carrier?.name.orEmpty() },
                sortWith = SortUtil.comparatorByName().thenBy { it.id },
                layoutResources =
                    LayoutResources(
                        R.layout.package_browser_section_title,
                        R.layout.package_item_owned,
                    ),
                useGroupedStyle = false,
                topMarginDp = 10, // Custom top margin for my packages
            )

        /**
         * Creates an adapter for the "All Packages" section with grouped package items.
         */
        fun createAllPackagesAdapter(): PackageBrowserAdapter =
            PackageBrowserAdapter(
                sectionTitle = title@{ item ->
                    val code = item.carrier?.countryCodes?.firstOrNull() ?: return@title ""
                    // Locale with an empty language and only a country gives the country's name in
                    // the default locale, so the header text depends on the device language.
                    Locale("", code).displayCountry
                },
                sortWith = SortUtil.comparatorByName(),
                layoutResources =
                    LayoutResources(
                        R.layout.package_browser_section_title,
                        R.layout.package_item_buy,
                    ),
                useGroupedStyle = true,
            )

        /**
         * Creates an adapter for the eSIM plans section with price-based display.
         */
        fun createEsimPlansAdapter(): PackageBrowserAdapter =
            PackageBrowserAdapter(
                sectionTitle = title@{ item ->
                    val code = item.carrier?.countryCodes?.firstOrNull() ?: return@title ""
                    Locale("", code).displayCountry
                },
                // Cheapest package first (lowest price), then by name for same prices
                sortWith = compareBy<PackageItem> { it.offer?.price }
                    .then(SortUtil.comparatorByName())
                    .thenBy { it.id },
                layoutResources =
                    LayoutResources(
                        R.layout.package_browser_section_title,
                        R.layout.package_item_buy,
                    ),
                useGroupedStyle = true,
                imageUrlProvider = { item ->
                    // Use the package's own image for eSIM plans
                    item.carrier?.countryImageUrlString.orEmpty()
                },
                priceDisplayOption = PackageItemView.PriceDisplayOption.allPrices,
            )
    }

    // Only onPackageSelected must be implemented; the other two callbacks do nothing by default.
    interface Listener {
        /**
         * Gets the filtered list after every rebuild, including rebuilds caused by search or price
         * changes.
         */
        fun onRowsChanged(filteredPackageItems: List<PackageItem>) {}

        fun onPackageSelected(packageItem: PackageItem)

        /**
         * Gets the full sorted list, called only from submitPackages after its rows are rebuilt.
         */
        fun onPackagesChanged(packageItems: List<PackageItem>) {}
    }

    // createRowViewHolder casts the inflated views to SectionTitleView and PackageItemView, so
    // these layouts must have those views at their root.
    data class LayoutResources(
        @LayoutRes val sectionTitleRes: Int,
        @LayoutRes val packageItemRes: Int,
    )

    // A shared base, so that getRegionInitial can read the title from header rows and package rows
    // alike.
    abstract class ItemWithRegionTitle(
        open val regionTitle: String,
    )

    // offer is the entry in priceOffers whose packageId matches this item, or null if none matches
    // or offers are not set. showDuration is true when another stored package has the same carrier
    // id and data plan.
    data class PackageRowItem(
        val packageItem: PackageItem,
        var offer: PackagePriceOffer?,
        val showDuration: Boolean,
        override val regionTitle: String,
    ) : ItemWithRegionTitle(regionTitle)

    data class HeaderRowItem(override val regionTitle: String) : ItemWithRegionTitle(regionTitle)

    var listener: Listener? = null

    // The ordinals serve as RecyclerView view types and as Row.cellType, so createRowViewHolder,
    // getCellBackground and applyItemMargins all compare against them.
    private enum class CellType {
        Section, // section header
        PackageItemTop, // first package item in section
        PackageItemMiddle, // middle package item in section
        PackageItemBottom, // last package item in section
        PackageItemSingle, // only package item in section
        ;

        companion object {
            fun fromPosition(position: ItemPositionResolver.ItemPosition): CellType =
                when (position) {
                    ItemPositionResolver.ItemPosition.Top -> PackageItemTop
                    ItemPositionResolver.ItemPosition.Middle -> PackageItemMiddle
                    ItemPositionResolver.ItemPosition.Bottom -> PackageItemBottom
                    ItemPositionResolver.ItemPosition.Single -> PackageItemSingle
                }
        }
    }

    // Each assignment rebuilds the rows from the stored packages, passing forceRefresh as true.
    // While this is null, every package row shows its loading state.
    var priceOffers: List<PackagePriceOffer>? = null
        set(value) {
            field = value
            updateRows(null, true)
        }

    // Matched by equality in setLoadingVisible; that row keeps its loading state even after offers
    // arrive. setPackages and clearSelectedRow reset it.
    private var selectedRow: Row? = null
    private var searchQuery: String = ""

    // Storage for packages
    private var packages: List<PackageItem> = emptyList()

    // Maps the titles of the neighbouring items to a CellType; a missing neighbour is passed as
    // null.
    private fun resolveCellType(
        previous: String?,
        current: String,
        next: String?,
    ): CellType {
        val position = ItemPositionResolver.getItemPosition(previous, current, next)
        return CellType.fromPosition(position)
    }

    // Compares the codes as sets, ignoring order and duplicates: ["US","CA","US"] matches
    // ["CA","US"]. A null array never matches.
    private fun sameCountryCodes(
        countryCodes: List<String>,
        toCheck: Array<out String>?,
    ) = toCheck != null &&
        countryCodes.distinct().sorted() ==
        toCheck.distinct().sorted()

    // An empty offer list still counts as loaded.
    private fun hasPriceOffers(): Boolean = priceOffers != null

    override val searchText: String get() = searchQuery

    /**
     * Checks if there are other packages with the same carrier and data plan
     */
    private fun hasSameCarrierAndDataPlan(packageItem: PackageItem): Boolean =
        packages.any { otherPackage ->
            otherPackage.id != packageItem.id &&
                otherPackage.dataPlan == packageItem.dataPlan &&
                otherPackage.carrier?.id == packageItem.carrier?.id
        }

    // A null list means the stored packages. The sorted order survives because only filtering
    // happens here.
    private fun updateRows(
        list: List<PackageItem>?,
        forceRefresh: Boolean,
    ) {
        // The application context is used because the filter needs a Context even before any view
        // is bound.
        val context = DentApplication.appContext
        val filteredList =
            filterList(list ?: packages) { packageItem ->
                PackageBrowserFilter.matchesPackage(context, packageItem, trimmedSearchText)
            }
        buildRows(filteredList, forceRefresh)
        listener?.onRowsChanged(filteredList)
    }

    // Section and any unknown ordinal fall back to the single-item background.
    private fun getCellBackground(cellTypeOrdinal: Int): Int =
        when (cellTypeOrdinal) {
            CellType.PackageItemTop.ordinal -> R.drawable.background_grouped_list_item_top
            CellType.PackageItemMiddle.ordinal -> R.drawable.background_grouped_list_item_middle
            CellType.PackageItemBottom.ordinal -> R.drawable.background_grouped_list_item_bottom
            CellType.PackageItemSingle.ordinal -> R.drawable.background_grouped_list_item_single
            else -> R.drawable.background_grouped_list_item_single
        }

    private fun bindPackageRow(
        row: Row,
        holder: PackageBrowserBaseViewHolder.PackageBaseViewHolder,
        position: Int,
    ) {
        // Rows whose data is not a PackageRowItem are left unbound.
        val rowItem = row.data as? PackageRowItem ?: return

        holder.packageView.bindWithPackageItem(
            packageItem = rowItem.packageItem,
            position = position,
            offer = rowItem.offer,
            onClick = {
                listener?.onPackageSelected(rowItem.packageItem)
            },
            showDuration = rowItem.showDuration,
            offersLoaded = hasPriceOffers(),
            imageUrlProvider = imageUrlProvider,
            priceDisplayOption = priceDisplayOption,
        )

        // Use different background based on style
        if (useGroupedStyle) {
            // In grouped style the background follows the cell type. Without it, buildRows makes
            // every row PackageItemSingle, so both branches draw the same shape.
            val background = getCellBackground(row.cellType)
            holder.packageView.setBackgroundResource(background)
        } else {
            // Single-item background when not using the grouped style
            holder.packageView.setBackgroundResource(R.drawable.background_grouped_list_item_single)
        }

        // This runs on every bind, so a recycled view never keeps the loading state of an earlier
        // row.
        setLoadingVisible(holder, row)
    }

    private fun setLoadingVisible(
        holder: PackageBrowserBaseViewHolder.PackageBaseViewHolder,
        row: Row,
    ) {
        // Loading shows before any offers are set, or on the selected row.
        val loadingVisible = !hasPriceOffers() || selectedRow == row
        holder.packageView.setLoadingVisible(loadingVisible)
    }

    // Each section index is the title's position among the distinct titles, kept in first-seen
    // order. With titles France, France, Spain, that gives France 0 and Spain 1, and the rows come
    // out as header France, item, item, header Spain, item.
    private fun buildRows(
        packages: List<PackageItem>,
        forceRefresh: Boolean,
    ) {
        val sectionTitles =
            packages
                .mapTo(ArrayList(packages.size), sectionTitle)
                .distinct()

        val newRows = mutableListOf<Row>()

        packages.forEachIndexed { index, packageItem ->
            val sectionTitle = this.sectionTitle(packageItem)
            // A title already seen reuses its header, so each title gets exactly one header row.
            val sectionRow = findOrCreateSectionRow(newRows, sectionTitles, sectionTitle)

            if (sectionRow !in newRows) {
                newRows += sectionRow
            }

            val cellType =
                if (useGroupedStyle) {
                    cellTypeFor(packages, index, sectionTitle)
                } else {
                    CellType.PackageItemSingle
                }

            // A linear search for each package. hasSameCarrierAndDataPlan scans all stored
            // packages, not just the filtered ones, so showDuration can be true even when the
            // matching package is hidden by the search.
            val packagePrice = priceOffers?.find { it.packageId == packageItem.id }

            // Check if there are other packages with same carrier and data plan
            val showDuration = hasSameCarrierAndDataPlan(packageItem)

            // itemId is set to the row's index in newRows, and header rows get theirs the same
            // way.
            val row =
                Row(
                    sectionRow.section,
                    cellType.ordinal,
                    PackageRowItem(packageItem, packagePrice, showDuration, sectionTitle),
                    newRows.size,
                )

            newRows += row
        }
        applyRows(newRows, forceRefresh)
    }

    // Returns the existing header for this title's section index. Otherwise it builds a new header
    // but does not add it; buildRows appends it.
    private fun findOrCreateSectionRow(
        newRows: List<Row>,
        sections: List<String>,
        sectionTitle: String,
    ): Row {
        val sectionIndex = sections.indexOf(sectionTitle)

        return newRows.firstOrNull { it.section == sectionIndex }
            ?: Row(
                section = sectionIndex,
                cellType = CellType.Section.ordinal,
                data = HeaderRowItem(sectionTitle),
                itemId = newRows.size,
            )
    }

    // Titles are taken from the neighbours in the sorted, filtered list. An item at either end of
    // the list gets null on that side, so a lone first item gets (null, "France", null).
    private fun cellTypeFor(
        sortedList: List<PackageItem>,
        index: Int,
        sectionTitle: String,
    ): CellType {
        val previousTitle = sortedList.getOrNull(index - 1)?.let { this.sectionTitle(it) }
        val nextTitle = sortedList.getOrNull(index + 1)?.let { this.sectionTitle(it) }

        return resolveCellType(previousTitle, sectionTitle, nextTitle)
    }

    /**
     * Sets packages and rebuilds rows
     */
    fun setPackages(newPackageItems: List<PackageItem>) {
        // Clear selected row when new packages are set
        selectedRow = null
        submitPackages(newPackageItems)
    }

    private fun submitPackages(newPackageItems: List<PackageItem>) {
        // The stored list is a sorted copy, so later changes to the caller's list do not reach the
        // adapter.
        packages = newPackageItems.sortedWith(sortWith)
        updateRows(packages, false)
        listener?.onPackagesChanged(packages)
    }

    // cellType is a CellType ordinal. All four package types inflate the same layout, and any
    // other value throws.
    override fun createRowViewHolder(
        parent: ViewGroup,
        cellType: Int,
    ): PackageBrowserBaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (cellType) {
            CellType.Section.ordinal -> {
                val view =
                    layoutInflater.inflate(
                        layoutResources.sectionTitleRes,
                        parent,
                        false,
                    ) as SectionTitleView
                PackageBrowserBaseViewHolder.PackageSectionViewHolder(view)
            }

            CellType.PackageItemSingle.ordinal,
            CellType.PackageItemTop.ordinal,
            CellType.PackageItemMiddle.ordinal,
            CellType.PackageItemBottom.ordinal,
                -> {
                val view =
                    layoutInflater.inflate(
                        layoutResources.packageItemRes,
                        parent,
                        false,
                    ) as PackageItemView
                PackageBrowserBaseViewHolder.PackageBaseViewHolder(view)
            }

            else -> throw IllegalArgumentException("No Cell type for $cellType")
        }
    }

    // Margins are set after binding, for both header and package holders.
    override fun bindRow(
        holder: PackageBrowserBaseViewHolder,
        row: Row,
        position: Int,
    ) {
        when (holder) {
            is PackageBrowserBaseViewHolder.PackageBaseViewHolder -> bindPackageRow(row, holder, position)
            is PackageBrowserBaseViewHolder.PackageSectionViewHolder -> {
                val headerItem = row.data as? HeaderRowItem ?: return
                holder.bindSectionTitle(headerItem.regionTitle)
            }
        }

        applyItemMargins(position, holder, row)
    }

    // Both margins are reset first because recycled views keep whatever margins an earlier bind
    // set. Position 0 gets only the top margin and the last position only 32dp at the bottom, even
    // when either row ends a group. Other package rows that are Single or Bottom get 8dp below.
    // Without grouped style every package row is Single, so each of them gets 8dp.
    private fun applyItemMargins(
        position: Int,
        holder: PackageBrowserBaseViewHolder,
        row: Row,
    ) {
        val recycledParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams
        recycledParams?.topMargin = 0
        recycledParams?.bottomMargin = 0
        // Add top margin for first item
        if (position == 0) {
            applyFirstItemMargin(holder)
        } else if (position == itemCount - 1) {
            // Add extra bottom margin for last item in list
            applyLastItemMargin(holder)
        } else if (
            holder is PackageBrowserBaseViewHolder.PackageBaseViewHolder &&
            (row.cellType == CellType.PackageItemSingle.ordinal || row.cellType == CellType.PackageItemBottom.ordinal)
        ) {
            // Add spacing after the last item in a group (single or bottom of grouping)
            val layoutParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams
            // If the holder's layout params are not RecyclerView.LayoutParams, the margin is not
            // set.
            layoutParams?.bottomMargin = DimensionUtils.dpToPx(holder.itemView.context, 8)
        }
    }

    private fun applyFirstItemMargin(holder: PackageBrowserBaseViewHolder) {
        val layoutParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams
        layoutParams?.topMargin = DimensionUtils.dpToPx(holder.itemView.context, topMarginDp)
    }

    private fun applyLastItemMargin(holder: PackageBrowserBaseViewHolder) {
        val layoutParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams
        layoutParams?.bottomMargin = DimensionUtils.dpToPx(holder.itemView.context, 32) // 32dp for last item
    }

    /**
     * Clears the selected row
     */
    fun clearSelectedRow() {
        // Does nothing when no row is selected.
        val row = selectedRow ?: return
        selectedRow = null
        // Rebinding this one row calls setLoadingVisible again, which hides its loading state once
        // offers exist.
        notifyItemRangeChanged(row.index, 1) // Only update the previously selected row
    }

    /**
     * Gets the first letter of the row's region title
     */
    fun getRegionInitial(position: Int): Char? {
        // Works for header and package rows; any other data, or a null row, gives null. For
        // "France" it returns 'F'.
        val row = getRowAt(position)
        val data = row?.data
        if (data !is ItemWithRegionTitle) return null
        // firstOrNull() gives null on an empty title, and the region factories give an empty title
        // to items without a region code.
        return data.regionTitle.firstOrNull()
    }

    /**
     * Finds the section row for the given country codes
     */
    fun findRowForCountryCodes(codes: List<String>): Row? {
        // Header rows have no PackageRowItem, so their carrier is null and they never match. The
        // given codes are checked against both of the carrier's code arrays.
        val row =
            findRow {
                val item = it.data as? PackageRowItem
                val carrier = item?.packageItem?.carrier
                val codesAlpha3 = carrier?.countryCodesAlpha3
                val countryCodes = carrier?.countryCodes
                return@findRow sameCountryCodes(codes, codesAlpha3) ||
                    sameCountryCodes(codes, countryCodes)
            } ?: return null

        // Returns the header of the matched row's section, not the package row itself.
        return findRowOf(row.section, CellType.Section.ordinal)
    }

    /**
     * Sets search query and rebuilds the filtered rows
     */
    fun setSearchQuery(text: String) {
        // The selected row is kept, and the rebuild passes forceRefresh as false.
        searchQuery = text
        updateRows(packages, false)
    }
}
