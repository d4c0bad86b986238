/*
 * Provides a one-row header component for a component-based list adapter. It keeps a single
 * HeaderItem that is rebuilt from the global login, account, balance and token-offer state. The
 * rebuild happens whenever a registered network notification arrives or the refresh timestamp is
 * set, and a notification then also asks the listener for a view update. Binding wires the balance
 * container taps to the listener and applies the header configuration. Subclasses can add a
 * content view to that configuration through the two open hooks.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.zallatia.dentapp.R
import com.zallatia.dentapp.util.DashboardUIUtil
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentuicore.ui.controls.BaseComponent
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter
import com.zallatia.dentuicore.ui.views.DentHeaderView

import java.util.Calendar
import java.util.TimeZone

@StabilityInferred(parameters = 0)
open class DentHeaderComponent<VH : BaseContentAdapter.DefaultViewHolder>(
        section: Int,
        val dentHeaderComponentListener: DentHeaderComponentListener?,
        val configuration: DentHeaderView.Configuration
) : BaseComponent<VH>(section, dentHeaderComponentListener, null) {

    interface DentHeaderComponentListener : BaseComponentListener {
        fun onBalanceClicked()
        fun onLoginClicked()
    }

    @StabilityInferred(parameters = 0)
    data class HeaderItem(val isLoggedIn: Boolean = false,
                          val hasPendingTransactions: Boolean = false,
                          val hasInvalidStatusItems: Boolean = false,
                          val balance: DentToken? = null,
                          val contentRefreshTimestamp: Long = 0L)

    /* Properties */

    protected lateinit var headerView: DentHeaderView

    /**
     * Setting this rebuilds the header item at once, so the new timestamp is carried in the item
     * alongside freshly read account state.
     */
    protected var lastContentRefreshTimestamp: Long = 0L
        set(value) {
            field = value
            refreshHeaderItemObject()
        }

    /**
     * Hook for subclasses; the default returns the constructor configuration unchanged.
     */
    protected open fun modifyHeaderConfiguration(context: Context): DentHeaderView.Configuration {
        return this.configuration
    }

    /**
     * Returning null, as this default does, makes binding assign the configuration directly
     * instead of installing a content view.
     */
    protected open fun createHeaderContentView(context: Context, headerView: DentHeaderView): View? {
        return null
    }

    /* Constants */

    private val cellTypeDentHeader = this.createUniqueCellIdentifier(1)

    /* Lifecycle */

    init {
        // Seeds a default logged-out item so that createRows has an item for its row before any
        // notification refreshes the state.
        this.setItems(listOf(HeaderItem()))
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        this.refreshHeaderItemObject()
        // The item is rebuilt before the listener is told, so the requested update sees the new
        // state.
        this.listener?.componentNeedsViewUpdate(this)
    }

    /* Override Methods */

    override fun getRegisteredNetworkNotifications(): List<APIManager.NetworkNotification.Name> {
        return mutableListOf(
                APIManager.NetworkNotification.Name.ACCOUNT_BALANCE_CHANGED,
                APIManager.NetworkNotification.Name.TOKEN_OFFER_STATES_CHANGED,
                APIManager.NetworkNotification.Name.ACCOUNT_SETTINGS_CHANGED,
                APIManager.NetworkNotification.Name.AUTHENTICATION_CHANGED
        )
    }

    /**
     * Only the header cell type gets a holder; any other view type yields null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContentAdapter.DefaultViewHolder? {
        return when (viewType) {
            cellTypeDentHeader -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_header_dent, parent, false)
                BaseContentAdapter.DefaultViewHolder(view)
            }
            else -> null
        }
    }

    override fun createRows(adapter: BaseComponentAdapter<*>): List<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row> {
        return mutableListOf<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row>().apply {
            // Always emits exactly one row; its item is the first HeaderItem, or null if the item
            // list were empty.
            add(adapter.Row(this@DentHeaderComponent.section, cellTypeDentHeader, this@DentHeaderComponent.items.getOrNull(0)))
        }
    }

    override fun bindViewForRow(holder: BaseContentAdapter.DefaultViewHolder, row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row): Boolean {
        return when (row.cellType) {
            cellTypeDentHeader -> {
                bindDentHeaderView(holder)
                // This return exits bindViewForRow directly with true, marking the row as handled.
                return true
            }
            else -> false
        }
    }

    /* Private Methods */

    private fun refreshHeaderItemObject() {
        val isLoggedIn = AuthenticationManager.isLoggedIn()
        val hasPendingTransactions = detectHasPendingTransactions()
        // A missing account counts as having no invalid status items.
        val hasInvalidStatusItems = (APIManager.account?.missingPendingOrNotVerifiedStatusItems()?.isNotEmpty() == true)
        val balance = APIManager.accountBalance

        this.setItems(
                listOf(HeaderItem(
                        isLoggedIn,
                        hasPendingTransactions,
                        hasInvalidStatusItems,
                        balance,
                        this.lastContentRefreshTimestamp
                ))
        )
    }

    private fun bindDentHeaderView(viewHolder: BaseContentAdapter.DefaultViewHolder) {
        // Binding is skipped without error if the row view is not a DentHeaderView.
        val headerView = (viewHolder.itemView as? DentHeaderView) ?: return

        DashboardUIUtil.setupToolbarBalanceContainer(headerView.toolbarBalanceContainer, {
            this.dentHeaderComponentListener?.onBalanceClicked()
        }) {
            this.dentHeaderComponentListener?.onLoginClicked()
        }

        val configuration = this.modifyHeaderConfiguration(headerView.context)
        // When the hook returns null, the let block on this component assigns the configuration
        // and leaves the method, so setHeaderContentView below runs only with a real content view.
        val headerContentView = this.createHeaderContentView(headerView.context, headerView)?: let {
            headerView.configuration = configuration
            return@bindDentHeaderView
        }

        headerView.setHeaderContentView(headerContentView, configuration)
    }

    // A token offer counts as pending while its end date lies in the future (UTC).
    private fun detectHasPendingTransactions(): Boolean {
        if (APIManager.tokenOfferStates.isEmpty()) return false
        val now =  Calendar.getInstance(TimeZone.getTimeZone("UTC")).time

        // An offer with a null end date is not counted. For example, one offer ending tomorrow
        // plus one without an end date leaves one entry, so the result is true.
        val tokenOfferStates = APIManager.tokenOfferStates.filter { purchaseMetaData ->
            return@filter purchaseMetaData.endDate?.after(now) == true
        }

        return tokenOfferStates.isNotEmpty()
    }

}
