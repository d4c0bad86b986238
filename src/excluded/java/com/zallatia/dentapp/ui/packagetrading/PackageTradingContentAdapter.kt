/*
 * Drives a RecyclerView trading screen built on ContentAdapter: each row carries a Section
 * ordinal, a CellType ordinal and a data payload, and the CellType ordinal also serves as the view
 * type. Callers push data through the public setters. setPendingSaleOrders turns sales into a
 * headline, group titles and order rows, and setPackagePriceOffers turns offers into headline plus
 * top, middle, bottom or single rows. Header state lives in the adapter fields and in the
 * StateData payload of the first header row, and it is redrawn by re-notifying that row. While
 * pending order rows exist, a one-second timer rebinds Plan-mode orders on the main thread. The
 * private listener objects forward view clicks to the public Listener.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.factory.PackageItemFactory
import com.zallatia.dentapp.ui.packagebrowser.PackageItemBuyView
import com.zallatia.dentcore.util.ProgressController
import com.zallatia.dentcore.log.DentLog
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSale.SaleMode
import com.zallatia.dentcore.data.usage.DataUsage
import com.zallatia.dentuicore.format.PackageItemFormatter
import com.zallatia.dentuicore.ui.controls.ContentAdapter
import java.util.Timer

/**
 * The context is used to inflate layouts, to read string resources and to convert dp values to
 * pixels.
 */
class PackageTradingContentAdapter(private val context: Context) : ContentAdapter<PackageTradingContentAdapter.ViewHolder>() {

    private var marketPlaceHeaderView: TradingMarketPlaceHeaderView? = null
    /**
     * Cached so that setDataUsage can skip a rebind when the value is equal, and read by
     * bindHeaderCommon for the header error state.
     */
    private var dataUsage: DataUsage? = null
    /**
     * Cached so that setDentToken can skip a rebind when the value is equal, and passed to the
     * header as its balance.
     */
    private var dentToken: DentToken? = null
    /**
     * Set by setPackagePriceOffers and handed to every PackageItemBuyView as isOffer when an offer
     * row is bound.
     */
    private var hasPackageOffers: Boolean = false
    /**
     * Non-null only between startRefreshTimer and stopRefreshTimer; holding it lets a restart
     * cancel the previous timer first.
     */
    private var refreshTimer: Timer? = null

    var listener: Listener? = null

    /**
     * Shared by every market place header bind. A sell click goes to onSaleModeSelected and a buy
     * click goes to onSaleModeChanged.
     */
    private val marketPlaceListener = object : TradingMarketPlaceHeaderView.Listener {

        override fun onSellClicked(mode: PackageSale.SaleMode) {
            listener?.onSaleModeSelected(mode)
        }

        override fun onBuyClicked(mode: PackageSale.SaleMode) {
            listener?.onSaleModeChanged(mode)
        }
    }

    /**
     * Shared across binds of the not-supported header and forwards its check-availability tap.
     */
    private val tradingNotSupportedListener = object : TradingNotSupportedHeaderView.Listener {

        override fun onCheckAvailabilityClick() {
            listener?.onNotSupportedAction()
        }
    }

    /**
     * Attached to every header variant in bindHeaderCommon. It forwards the action and login taps.
     */
    private val headerListener = object : TradingHeaderView.Listener {

        override fun onHeaderActionClick() {
            listener?.onHeaderActionRequested()
        }

        override fun onLoginClick() {
            listener?.onLoginRequested()
        }
    }


    /**
     * Rows store these ordinals as section ids, so reordering or inserting entries changes the ids
     * that existing code compares against.
     */
    enum class Section {
        HEADER,
        PENDING_SALE_ORDERS,
        PACKAGE_PRICE_OFFER,

        FOOTER
    }


    /**
     * The ordinal is also the RecyclerView view type, because onCreateRowViewHolder looks up
     * CellType.values()[viewType]. A new entry therefore needs its own branch there.
     */
    enum class CellType {

        HEADER_MARKET_PLACE,
        HEADER_DATA_TRADING_NOT_SUPPORTED,
        HEADER_DATA_NOT_LOGGED_IN,
        HEADER_DATA_LOADING,

        HEADLINE,

        PENDING_SALE_ORDER_SECTION_TITLE,
        PENDING_SALE_ORDER,

        DATA_PACKAGE_ITEM_TOP,
        DATA_PACKAGE_ITEM_BOTTOM,
        DATA_PACKAGE_ITEM_MIDDLE,
        DATA_PACKAGE_ITEM_SINGLE,

        FOOTER
    }

    //region View Holder

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //endregion

    //region Interfaces

    interface Listener {

        /**
         * Fired by the action of an offer row, with the offer that the row was bound to.
         */
        fun onOfferSelected(packagePriceOffer: PackagePriceOffer)

        /**
         * Reached from the common header login click and also from the activate click of the
         * not-logged-in header.
         */
        fun onLoginRequested()

        fun onHeaderActionRequested()

        /**
         * Fired by a pending sell order view's cancel action, with the sale captured when that
         * view was last bound.
         */
        fun onSaleCancelRequested(saleItem: PackageSale)

        fun onNotSupportedAction()

        /**
         * Triggered by the buy click of the market place header.
         */
        fun onSaleModeChanged(saleMode: SaleMode)

        /**
         * Triggered by the sell click of the market place header.
         */
        fun onSaleModeSelected(saleMode: SaleMode)
    }

    //endregion

    //region Data holder


    class GroupedPendingSales(
        val groupTitle : String = "",
        val groupedPendingElements: List<PackageSale> = ArrayList(),
        val carrierProvider: String = "",
        val countryName: String = "",
        val packageSize: Int = 0
    )

    //endregion

    //region Public methods

    fun addRow(section: Section, cellType: CellType, data: Any?) : Row {
        /**
         * Converts the enums to ordinals and hands them to ContentAdapter.appendRow, which returns
         * the new Row.
         */
        return appendRow(section.ordinal, cellType.ordinal, data)
    }
     
    /**
     * Mutates the StateData object held by the first header row, then rebinds that row. It returns
     * false and only logs when the first header row is not a market place header carrying
     * StateData.
     */
    fun setMarketPlaceEnabled(enabled: Boolean): Boolean {
        val stateData = marketPlaceState

        return if(stateData != null) {
            stateData.setSellEnabled(enabled)
            refreshHeaderRow()
            true
        } else {
            DentLog.d("Missing state data for TradingMarketPlaceHeaderView ")
            false
        }
    }

    /**
     * Stops the refresh timer before anything else. Empty input removes the whole section and
     * leaves the timer stopped. For example, sales A titled X, B titled Y and C titled X produce a
     * headline, then title X, A and C by displaySize, then title Y and B, with groups ordered by
     * country and carrier. The timer is restarted only if order rows survive updateRows.
     */
    fun setPendingSaleOrders(saleItems: Collection<PackageSale>) {
        
        stopRefreshTimer()

        if (saleItems.isEmpty()) {
            removeSection(Section.PENDING_SALE_ORDERS.ordinal)
            return
        }

        val groupedPendingSale = groupPendingSales(saleItems)
        val sortedGroupedPendingSale = sortGroupedPendingSales(groupedPendingSale)

        val rows: MutableList<Row> = ArrayList()

        // Grouping never drops sales, so for non-empty input this list is non-empty and the
        // headline is added.
        if(sortedGroupedPendingSale.isNotEmpty()) {
            rows.add(Row(Section.PENDING_SALE_ORDERS.ordinal,
                    CellType.HEADLINE.ordinal, context.getString(R.string.package_trading_pending_sell_orders)))
        }

        sortedGroupedPendingSale.forEach { groupedSale ->
            rows.add(Row(
                Section.PENDING_SALE_ORDERS.ordinal,
                CellType.PENDING_SALE_ORDER_SECTION_TITLE.ordinal,
                groupedSale.groupTitle
                )
            )

            groupedSale.groupedPendingElements.forEach { element ->
                rows.add(Row(Section.PENDING_SALE_ORDERS.ordinal,
                    CellType.PENDING_SALE_ORDER.ordinal, element))
            }
        }

        // All rows for the section are collected first and handed over in one updateRows call.
        updateRows(rows)

        updateRefreshTimer()
    }


    /**
     * The equality check avoids a header rebind when the same token, or null twice, is set again.
     */
    fun setDentToken(dentToken: DentToken?) {
        if(this.dentToken != dentToken) {
            this.dentToken = dentToken
            refreshHeaderRow()
        }
    }

    fun setDataUsage(dataUsage: DataUsage?) {
        if(this.dataUsage != dataUsage) {
            this.dataUsage = dataUsage
            refreshHeaderRow()
        }
    }

    /**
     * Cancels any running timer first, so at most one timer ticks. kotlin.concurrent.timer runs
     * its action on its own thread, with the first tick at once and then every 1000 ms. The
     * Handler moves each tick onto the main looper, where adapter notifications belong. Because
     * daemon is false, the timer thread keeps running until stopRefreshTimer cancels it.
     */
    fun startRefreshTimer() {

        stopRefreshTimer()

        val handler = Handler(Looper.getMainLooper())

        refreshTimer = kotlin.concurrent.timer(
            period = 1000,
            initialDelay = 0,
            daemon = false,
            name = null,
            action = {
                handler.post {
                    refreshPlanOrders()
                }
            })
        
    }

    /**
     * Calling this with no timer running does nothing.
     */
    fun stopRefreshTimer() {
        
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Stores the balance in the market place StateData and rebinds the header. It returns false
     * and logs when there is no such state.
     */
    fun updateBalance(balance: ContractBalanceItem) : Boolean {
        val data = marketPlaceState

        return if(data != null) {
            data.setBalance(balance)
            refreshHeaderRow()
            true
        } else {
            DentLog.d("Missing state data for TradingMarketPlaceHeaderView ")
            false
        }
    }

    /**
     * Uses the first header row's current position so that onBindRow runs bindHeader again.
     * Nothing happens when the header section is empty.
     */
    fun refreshHeaderRow() {

        val headerRow = firstHeaderRow

        headerRow?.let {
            notifyItemChanged(it.position)
        }
    }

    /**
     * Unlike the other state setters, this method reports a missing market place state only
     * through the log.
     */
    fun updateSaleMode(saleMode: SaleMode) {

        val data = marketPlaceState

        if(data != null) {
            data.mode = saleMode
            refreshHeaderRow()
        } else {
            DentLog.d("Missing state data for TradingMarketPlaceHeaderView ")
        }
    }

    /**
     * The early return compares the incoming offers with those already shown, in row index order,
     * so an identical list causes no row churn.
     */
    fun setPackagePriceOffers(packagePriceOffers: Collection<PackagePriceOffer>) {

        if(getPackagePriceOffers() == packagePriceOffers) return;

        // This also removes the old headline, because it belongs to the same section.
        removeRows(rowsInSection(Section.PACKAGE_PRICE_OFFER.ordinal))

        if (packagePriceOffers.isEmpty()) {
            hasPackageOffers = false
            return
        }

        hasPackageOffers = true

        addRow(Section.PACKAGE_PRICE_OFFER, CellType.HEADLINE,
            context.getString(R.string.package_trading_deals_for_you))

        // Shapes are picked by comparing each element with first() and last() using equals. Three
        // offers give TOP, MIDDLE and BOTTOM, two give TOP and BOTTOM, and one gives SINGLE.
        if(packagePriceOffers.size != 1) {

            packagePriceOffers.forEach {element ->

                if(element == packagePriceOffers.first()) {
                    addRow(Section.PACKAGE_PRICE_OFFER, CellType.DATA_PACKAGE_ITEM_TOP, element)
                } else if(element == packagePriceOffers.last()) {
                    addRow(Section.PACKAGE_PRICE_OFFER, CellType.DATA_PACKAGE_ITEM_BOTTOM, element)
                } else {
                    addRow(Section.PACKAGE_PRICE_OFFER, CellType.DATA_PACKAGE_ITEM_MIDDLE, element)
                }
            }
        } else {
            addRow(Section.PACKAGE_PRICE_OFFER, CellType.DATA_PACKAGE_ITEM_SINGLE,
                packagePriceOffers.first())
        }
    }

    //endregion

    //region Private methods

    private fun groupPendingSales(
        saleItems: Collection<PackageSale>
    ) : List<GroupedPendingSales> {

        // The LinkedHashMap keeps groups in first-seen order until sortGroupedPendingSales
        // reorders them.
        val groupedPendingSale: MutableList<GroupedPendingSales> = ArrayList()
        val groupMap: MutableMap<String, MutableList<PackageSale>> = LinkedHashMap()

        saleItems.forEach {

            val item = it
            // The group key is the formatted package title. Sales without a packageItem share the
            // empty-string key.
            val groupHash = item.packageItem?.let { packageItem -> PackageItemFormatter.title(packageItem) } ?: ""

            if(!groupMap.containsKey(groupHash)) {
                groupMap[groupHash] = ArrayList()
            }

            groupMap[groupHash]?.add(item)
        }

        groupMap.forEach {
            // A group is created only together with its first sale, so first() has an element
            // here. Carrier and country are taken from that sale.
            val packageSale = it.value.first()
            val title = it.key
            val carrierProvider = packageSale.packageItem?.carrier?.name ?: ""
            val countryName = packageSale.packageItem?.carrier?.countryName ?: ""

            val sortedPendingSales = it.value.sortPackages()

            groupedPendingSale.add(GroupedPendingSales(
                title,
                sortedPendingSales,
                carrierProvider,
                countryName
            ))
        }

        return groupedPendingSale
    }

    /**
     * Rebinds only pending order rows whose sale is in Plan mode, one notification per row, so
     * they update each timer tick.
     */
    private fun refreshPlanOrders() {
        
        val allPlanOrdersRows = findRows(Section.PENDING_SALE_ORDERS, CellType.PENDING_SALE_ORDER)
            .filter { (it.data as? PackageSale)?.saleMode == SaleMode.Plan }

        for (row in allPlanOrdersRows) {
            notifyItemRangeChanged(row.position, 1)
        }
        
    }

    /**
     * Keeps the timer in step with whether any PENDING_SALE_ORDER row exists after an update.
     */
    private fun updateRefreshTimer() {
        if(hasPendingSaleOrders()) {
            startRefreshTimer()
        } else {
            stopRefreshTimer()
        }
    }

    /**
     * Headline and group title views are both cast to PackageTradingHeadlineView, so both layouts
     * must inflate to that type. Their top margins differ, 14 dp against 8 dp, and the margins are
     * set on every bind because views are recycled.
     */
    private fun bindPendingSaleRow(holder: ViewHolder, row: Row) {
        val view = holder.itemView

        val cellType = row.cellType

        if(cellType == CellType.HEADLINE.ordinal) {
            val headlineRow = view as PackageTradingHeadlineView
            headlineRow.setText(row.data as? String ?: "")

            (headlineRow.layoutParams as RecyclerView.LayoutParams).topMargin = ProgressController.dpToPx(context, 14)

        } else if (cellType == CellType.PENDING_SALE_ORDER_SECTION_TITLE.ordinal){
            val titleView = view as PackageTradingHeadlineView
            titleView.setText(row.data as? String ?: "")

            (titleView.layoutParams as RecyclerView.LayoutParams).topMargin = ProgressController.dpToPx(context, 8)

        } else if (cellType == CellType.PENDING_SALE_ORDER.ordinal) {
            bindPendingSellOrder(view as PackageTradingPendingSellOrderView, row)
        }
    }

    /**
     * Every header view is cast to TradingHeaderView for the common binding. HEADER_DATA_LOADING
     * has no branch in the when, so it receives only the common binding.
     */
    private fun bindHeader(holder: ViewHolder, row: Row) {
        val view = holder.itemView

        bindHeaderCommon(view as TradingHeaderView)

        when(row.cellType) {
            CellType.HEADER_MARKET_PLACE.ordinal -> bindMarketPlaceHeader(view as TradingMarketPlaceHeaderView, row)
            CellType.HEADER_DATA_TRADING_NOT_SUPPORTED.ordinal -> bindNotSupportedHeader(view as TradingNotSupportedHeaderView)
            CellType.HEADER_DATA_NOT_LOGGED_IN.ordinal -> bindNotLoggedInHeader(view as TradingNotLoggedInHeaderView)
        }
    }

    /**
     * Pushes the cached token and data usage into the header on every bind, so setDentToken and
     * setDataUsage only need to trigger a rebind.
     */
    private fun bindHeaderCommon(headerView: TradingHeaderView) {

        headerView.setBalance(dentToken)
        headerView.setListener(headerListener)
        headerView.updateViews()
        headerView.updateErrorState(dataUsage)
    }

    /**
     * Sets a fresh listener on each bind so that a recycled view reports the sale it currently
     * shows. The cancel button is disabled while AccountManager reports a cancellation lock.
     */
    private fun bindPendingSellOrder(view: PackageTradingPendingSellOrderView, row: Row) {

        val saleItem = row.data as? PackageSale

        saleItem?.let { sale ->
            view.bind(sale, false)
            view.setCancelButtonEnabled(!AccountManager.instance.isCancellationLocked())
            view.setViewListener(object : PackageTradingPendingSellOrderView.Listener {

                override fun onCancel() {
                    listener?.onSaleCancelRequested(sale)
                }
            })
        }
    }

    /**
     * packageSize is not passed when groups are built, so it keeps its default of 0 and the
     * effective order is countryName, then carrierProvider.
     */
    private fun sortGroupedPendingSales(groupedPendingSale: List<GroupedPendingSales>) =
        groupedPendingSale.sortedWith(
            compareBy(
                GroupedPendingSales::countryName,
                GroupedPendingSales::carrierProvider,
                GroupedPendingSales::packageSize
            ))

    /**
     * Orders sales within one group by ascending displaySize.
     */
    private fun Collection<PackageSale>.sortPackages() =
        sortedBy { it.displaySize }

    /**
     * The view state comes from the row's StateData payload, which is the same object that the
     * setters mutate.
     */
    private fun bindMarketPlaceHeader(view: TradingMarketPlaceHeaderView, row: Row) {
        view.setViewListener(marketPlaceListener)

        val stateData = row.data as? TradingMarketPlaceHeaderView.StateData

        stateData?.let {
            view.applyState(it)
        }
    }

    /**
     * Creates a new listener object on each bind, and its activate click is routed to the login
     * request.
     */
    private fun bindNotLoggedInHeader(view: TradingNotLoggedInHeaderView) {
        view.setViewListener(object : TradingNotLoggedInHeaderView.Listener {

            override fun onActivateClick() {
                listener?.onLoginRequested()
            }
        })
    }

    private fun bindNotSupportedHeader(view: TradingNotSupportedHeaderView) {
        view.setViewListener(tradingNotSupportedListener)
    }

    /**
     * Headline rows get a 17 dp top margin and a 4 dp bottom margin. For other rows, when the
     * factory yields no package item for the offer and current account, the whole bind returns and
     * the view is not configured.
     */
    private fun bindPackageOffer(holder: ViewHolder, row: Row) {
        val view = holder.itemView

        val cellType = row.cellType

        if(cellType == CellType.HEADLINE.ordinal) {
            (view as PackageTradingHeadlineView).let {
                it.setText(row.data as? String ?: "")

                (it.layoutParams as RecyclerView.LayoutParams).let { layoutParams ->
                    layoutParams.topMargin = ProgressController.dpToPx(context, 17)
                    layoutParams.bottomMargin = ProgressController.dpToPx(context, 4)
                }
            }
        } else {

            val packagePriceOffer = row.data as? PackagePriceOffer

            packagePriceOffer?.let {
                val dataPackage = PackageItemFactory.packageItemFromOffer(it, AccountManager.instance.currentAccount()) ?: return@bindPackageOffer

                val packageItemView = holder.itemView as? PackageItemBuyView

                packageItemView?.let {
                    it.configure(
                        dataPackage,
                        row.position,
                        packagePriceOffer,
                        onActionClick = { listener?.onOfferSelected(packagePriceOffer) },
                        actionVisible = true,
                        isOffer = hasPackageOffers
                    )
                }
            }
        }
    }

    /**
     * Only the footer height is set, to 24 dp, on each bind.
     */
    private fun bindFooter(holder: ViewHolder, row: Row) {
        val view = holder.itemView

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        layoutParams.height = ProgressController.dpToPx(context, 24)
    }

    private fun findRows(section: Section, cellType: CellType) : Collection<Row> {
        return rowsOfType(section.ordinal, cellType.ordinal)
    }

    private fun getSectionRows(section: Section): Collection<Row> {
        return rowsInSection(section.ordinal)
    }

    /**
     * Headline and group title rows do not count, only actual order rows.
     */
    private fun hasPendingSaleOrders(): Boolean {
        return firstRowOfType(Section.PENDING_SALE_ORDERS.ordinal, CellType.PENDING_SALE_ORDER.ordinal) != null
    }

    /**
     * A headline on its own does not count as an offer.
     */
    private fun containsPackageOffers(): Boolean {
        return firstRow{ it.section == Section.PACKAGE_PRICE_OFFER.ordinal && it.isDataPackageItem() } != null
    }

    /**
     * Everything that touches the header goes through this first row of the HEADER section.
     */
    private val firstHeaderRow: Row?
        get() = getSectionRows(Section.HEADER).firstOrNull()

    private fun Row.isDataPackageItem() : Boolean {
        return  this.cellType ==  CellType.DATA_PACKAGE_ITEM_SINGLE.ordinal ||
                this.cellType ==  CellType.DATA_PACKAGE_ITEM_BOTTOM.ordinal ||
                this.cellType ==  CellType.DATA_PACKAGE_ITEM_TOP.ordinal ||
                this.cellType ==  CellType.DATA_PACKAGE_ITEM_MIDDLE.ordinal
    }

    /**
     * Returns the live StateData of the market place header, or null when the first header row is
     * another header type.
     */
    private val marketPlaceState: TradingMarketPlaceHeaderView.StateData?
        get() = firstHeaderRow?.let {

            if(it.cellType == CellType.HEADER_MARKET_PLACE.ordinal) {
                it.data as? TradingMarketPlaceHeaderView.StateData
            } else {
                null
            }
        }


    /**
     * Scans every row for PackagePriceOffer data and sorts by row index, so the offers come back
     * in their displayed order.
     */
    private fun getPackagePriceOffers() : Collection<PackagePriceOffer> = filterRows{it.data is PackagePriceOffer }
        .sortedBy { it.index }
        .map { it.data as PackagePriceOffer }


    //endregion

    //region ContentAdapter

    override fun onCreateRowViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View

        // viewType is read as a CellType ordinal, and a value outside the enum range makes this
        // lookup throw.
        when(CellType.values()[viewType]) {

            CellType.HEADER_MARKET_PLACE -> {
                // Each holder of this type gets its own inflated view. The most recently
                // inflated one is kept in marketPlaceHeaderView.
                view = (LayoutInflater.from(context).inflate(R.layout.trading_header_view_marketplace, parent, false) as TradingMarketPlaceHeaderView).also {
                    // Each holder of this type gets its own view, and only the most recently
                    // inflated one is kept in this field.
                    marketPlaceHeaderView = it
                }
            }

            CellType.HEADLINE -> {
                view = LayoutInflater.from(context).inflate(R.layout.package_trading_headline_view, parent, false)
            }

            CellType.PENDING_SALE_ORDER_SECTION_TITLE -> {
                view = LayoutInflater.from(context).inflate(R.layout.package_trading_pending_sell_order_title_view, parent, false)
            }

            CellType.PENDING_SALE_ORDER -> {
                view = LayoutInflater.from(context).inflate(R.layout.package_trading_pending_sell_order_view, parent, false)
            }

            CellType.DATA_PACKAGE_ITEM_TOP -> {
                view = PackageItemFactory.createTopItemView(context, parent)
            }

            CellType.DATA_PACKAGE_ITEM_BOTTOM -> {
                view = PackageItemFactory.createBottomItemView(context, parent)
            }

            CellType.DATA_PACKAGE_ITEM_MIDDLE -> {
                view = PackageItemFactory.createMiddleItemView(context, parent)
            }

            CellType.DATA_PACKAGE_ITEM_SINGLE -> {
                view = PackageItemFactory.createSingleItemView(context, parent)
            }

            CellType.FOOTER -> {
                view = LayoutInflater.from(context).inflate(R.layout.package_trading_footer_view, parent, false)
            }

            CellType.HEADER_DATA_NOT_LOGGED_IN -> {
                view = LayoutInflater.from(context).inflate(R.layout.package_trading_header_view_not_logged_in, parent, false)
            }

            CellType.HEADER_DATA_LOADING -> {
                view = LayoutInflater.from(context).inflate(R.layout.trading_header_view_loading, parent, false)
            }

            CellType.HEADER_DATA_TRADING_NOT_SUPPORTED -> {
                view = LayoutInflater.from(context).inflate(R.layout.package_trading_header_view_not_supported, parent, false)
            }
        }

        val holder =  ViewHolder(view)

        return holder
    }

    /**
     * Removes a section headline whose section has no item rows left. When there are no pending
     * orders and no pending headline, the elvis return skips the offer check below.
     */
    override fun onRowsUpdated() {

        if(!hasPendingSaleOrders()) {
            val headerRow = firstRowOfType(Section.PENDING_SALE_ORDERS.ordinal, CellType.HEADLINE.ordinal) ?: return
            removeRow(headerRow)
        }

        if(!containsPackageOffers()) {
            val headerRow = firstRowOfType(Section.PACKAGE_PRICE_OFFER.ordinal, CellType.HEADLINE.ordinal)
            headerRow?.let {
                removeRow(it)
            }
        }
    }

    /**
     * Dispatches binding by section. A row whose section matches none of these branches is left
     * unbound.
     */
    override fun onBindRow(holder: ViewHolder, row: Row, position: Int) {
        val section = row.section

        if(section == Section.HEADER.ordinal) {
            bindHeader(holder,row)
        } else if(section == Section.PENDING_SALE_ORDERS.ordinal) {
            bindPendingSaleRow(holder,row)
        }  else if(section == Section.PACKAGE_PRICE_OFFER.ordinal) {
            bindPackageOffer(holder,row)
        } else if(section == Section.FOOTER.ordinal) {
            bindFooter(holder,row)
        }
    }

    //endregion
}
