/*
 * Base section for a single-row header in a sectioned list. It keeps one HeaderItem snapshot of
 * login, pending token offers, account status items and balance, and binds a DentHeaderView for
 * that row. Subclasses supply the content view and may change the configuration and whether the
 * content is shown. On attach and on each subscribed app event, the snapshot is rebuilt from
 * DentRepository and AuthenticationManager and the section listener is told the section changed.
 * Binding does not read the snapshot: it rebuilds the balance menu item, configuration and content
 * view on every call.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.flags.AuthenticationManager
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentuicore.ui.views.DentHeaderView
import app.offerwall.AccountMenuBinder
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType as EVENT_TYPE
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import java.util.Calendar
import java.util.TimeZone

/**
 * The listener is handed to Section and is also kept as headerListener for the balance callbacks.
 */
abstract class DentHeaderComponent<VH : BaseRowViewHolder>(
    sectionId: Int,
    listener: DentHeaderComponentListener?,
    val configuration: DentHeaderView.HeaderConfiguration,
) : Section<VH>(sectionId, listener, null) {

    interface DentHeaderComponentListener : Section.SectionListener {
        fun onBalanceClicked()
        fun onBalanceLongClicked()
    }

    data class HeaderItem(
        val isLoggedIn: Boolean = false,
        val hasPendingTransactions: Boolean = false,
        val hasInvalidStatusItems: Boolean = false,
        val balance: DentToken? = null,
        val contentRefreshTimestamp: Long = 0L,
        val isContentShown: Boolean = true,
    )

    val headerListener: DentHeaderComponentListener? = listener

    /**
     * Copied into each rebuilt HeaderItem. It stays 0 until a subclass calls
     * updateRefreshTimestamp.
     */
    private var contentRefreshTimestamp: Long = 0L

    /**
     * Compared in both tryBindRow and createViewHolder, so this section handles only its own row
     * type.
     */
    private val headerViewType = cellTypeFor(1)

    init {
        // Starts with an all-default item, so createRows has data before the first refresh.
        rows = listOf(HeaderItem())
    }

    /**
     * Rebuilds the header item from the current account and token offer state.
     *
     */
    private fun rebuildHeaderItems() {
        val isLoggedIn = AuthenticationManager.isLoggedIn
        val hasPendingTransactions = hasActiveTokenOffers()
        // True only when an account exists and its status list is non-empty; a null account gives
        // false.
        val hasInvalidStatusItems = DentRepository.account?.missingPendingOrNotVerifiedStatusItems()?.isNotEmpty() == true
        val balance = DentRepository.dentToken

        // Uses the overridable check, so a subclass decides the stored flag as well as the bound
        // visibility.
        val isContentShown = isContentShown()

        rows = listOf(HeaderItem(isLoggedIn, hasPendingTransactions, hasInvalidStatusItems, balance, contentRefreshTimestamp, isContentShown))
    }

    /**
     * Called when the content of the header needs to be refreshed.
     *
     */
    private fun refreshHeader() {
        rebuildHeaderItems()
        // The rebuild comes before the notification, so the listener sees the new item.
        listener?.onSectionChanged(this)
    }

    /**
     * Allows to update the timestamp
     */
    protected fun updateRefreshTimestamp(contentRefreshTimestamp: Long) {
        this.contentRefreshTimestamp = contentRefreshTimestamp
        // Unlike refreshHeader, this does not notify the listener. A caller that needs a redraw
        // must call onSectionChanged itself, as MarketplaceHeaderComponent does.
        rebuildHeaderItems()
    }

    /**
     * Utility to determine if there are any active, pending token offer transactions.
     *
     * @return True if they exist, false if not.
     */
    private fun hasActiveTokenOffers(): Boolean {
        if (DentRepository.tokenOfferStates.isEmpty()) { return false }

        // Date holds an absolute instant, so the UTC zone does not affect the comparison below.
        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time

        // An offer counts only if it has an end date strictly after now. For example, an offer
        // that ended one second ago, or one with a null end date, is dropped.
        val pendingTokenOffers = DentRepository.tokenOfferStates.filter {
            val end = it.endDate
            end != null && end.after(now)
        }

        return pendingTokenOffers.isNotEmpty()
    }

    private fun bindHeaderView(holder: BaseRowViewHolder) {
        // Returns without binding when the row's view is not a DentHeaderView.
        val headerView = holder.itemView as? DentHeaderView ?: return

        // Always re-bind the menu item
        AccountMenuBinder.bindMenuItem(headerView.toolbarBalanceContainer,
            { headerListener?.onBalanceClicked() },
            { headerListener?.onBalanceLongClicked() }
        )

        val headerConfiguration = createHeaderConfiguration(headerView.context)

        // Always re-bind the header content view
        val headerContentView = createHeaderContentView(headerView.context)

        headerView.setHeaderContent(headerContentView, headerConfiguration)

        // Visibility is set in both branches, so the content reappears when the check flips back
        // to true.
        if (isContentShown()) {
            headerView.contentContainerView.visibility = View.VISIBLE
        } else {
            headerView.contentContainerView.visibility = View.GONE
        }
    }

    /**
     * Returns false for any other cell type and leaves that row unbound here.
     */
    override fun tryBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, payloads: List<Any>?): Boolean =
        if (row.cellType == headerViewType) {
            bindHeaderView(holder)
            true
        } else {
            false
        }

    /**
     * Creates and returns the header content view.
     */
    protected abstract fun createHeaderContentView(context: Context): View

    protected open fun createHeaderConfiguration(context: Context): DentHeaderView.HeaderConfiguration = configuration

    /**
     * Defaults to true. It is read both when building HeaderItem and when binding the view.
     */
    open fun isContentShown() = true

    override fun createRows(adapter: SectionAdapter<*>): MutableList<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val rows = mutableListOf<SectionedRowAdapter<BaseRowViewHolder>.Row>()
        // Always exactly one row, carrying the current HeaderItem. getOrNull gives the row null
        // data if rows is ever empty.
        rows += adapter.Row(section, headerViewType, this.rows.getOrNull(0))
        return rows
    }

    /**
     * The getter builds a new list on every read, so changes a caller makes to the returned list
     * do not persist.
     */
    override val notificationKeys get() = mutableListOf(
        EVENT_TYPE.ACCOUNT_BALANCE_CHANGED,
        EVENT_TYPE.TOKEN_OFFER_STATES_CHANGED,
        EVENT_TYPE.ACCOUNT_SETTINGS_CHANGED,
        EVENT_TYPE.AUTHENTICATION_CHANGED)

    /**
     * Returns null for any view type other than the header's.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == headerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_header_dent, parent, false)
            BaseRowViewHolder(view)
        } else null

    override fun onAttach() {
        super.onAttach()
        // Runs after super.onAttach, so the snapshot is current once the section is attached.
        refreshHeader()
    }

    override fun onNetworkEvent(notification: AppEvent) {
        // Every subscribed event triggers the same full rebuild and notification; the event type
        // is not inspected.
        refreshHeader()
    }

}
