/*
 * Supplies a single header row to a ComponentAdapter. It inflates dashboard_item_header and routes
 * the view's balance and phone-field taps to an optional HeaderComponentListener. Whenever an
 * observed account notification arrives, it builds a fresh HeaderItem snapshot from the login
 * state, active token offer purchases, the account's status items and the balance. It then
 * replaces its item list with that snapshot and reports itself updated. View-holder creation and
 * binding act only on this component's own view type and answer null or false for any other.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.factory.PackageItemFactory
import com.zallatia.dentapp.ui.dashboard.PhoneFieldHeaderView
import com.zallatia.dentcore.managers.AccountManager
import com.zallatia.dentcore.managers.AccountManager.AccountNotification
import com.zallatia.dentcore.managers.sdk.DentSdk
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentuicore.ui.controls.AdapterComponent
import com.zallatia.dentuicore.ui.controls.ComponentAdapter
import com.zallatia.dentuicore.ui.controls.RowAdapter
import java.util.Calendar
import java.util.TimeZone

class HeaderComponent<VH : RowAdapter.ViewHolder>(
        section: Int,
        private val listener: HeaderComponentListener?,
        private val headerType: HeaderType
) : AdapterComponent<VH>(section, listener, null) {

    /**
     * Kept in one field so that createRows, createViewHolder and bindViewHolder all compare
     * against the same value.
     */
    private val viewType = createViewType(1)

    override fun createRows(adapter: ComponentAdapter<*>) =
            mutableListOf<RowAdapter<RowAdapter.ViewHolder>.Row>().apply {
                // getOrNull(0) gives a null payload instead of throwing when the item list is
                // empty.
                add(adapter.Row(sectionIndex(), viewType, items().getOrNull(0)))
            }

    init {
        // Seeds a default snapshot (logged out, no flags, null balance) so the header row has an
        // item before the first notification arrives.
        updateItems(listOf(HeaderItem()))
    }

    override fun observedNotifications(): List<AccountNotification.NotificationType> = mutableListOf(
            AccountNotification.NotificationType.ACCOUNT_BALANCE_CHANGED,
            AccountNotification.NotificationType.TOKEN_OFFER_STATES_CHANGED,
            AccountNotification.NotificationType.ACCOUNT_SETTINGS_CHANGED,
            AccountNotification.NotificationType.AUTHENTICATION_CHANGED
    )

    override fun bindViewHolder(
            holder: RowAdapter.ViewHolder,
            item: RowAdapter<RowAdapter.ViewHolder>.Row
    ): Boolean {
        // A false result reports that this component did not bind the row.
        return if (item.viewType() == viewType) {
            bindHeader(holder)
            true
        } else {
            false
        }
    }

    private fun bindHeader(holder: RowAdapter.ViewHolder) {
        // The safe cast means that a view of any other type is left unbound rather than causing a
        // crash.
        val headerView = holder.itemView as? PhoneFieldHeaderView
        headerView?.let {
            // The listener may be null, in which case these click lambdas do nothing.
            PackageItemFactory.setupBalanceClickListeners(
                    it.toolbarBalanceContainer,
                    click = { listener?.onBalanceClick() },
                    longClick = { listener?.onBalanceLongClick() }
            )
            // Titles depend only on the HeaderType given at construction, not on the refreshed
            // account state.
            it.setupTitlesFor(headerType)
            // Each bind installs a new listener object that replaces whatever listener the
            // recycled view held before.
            it.setViewListener(object : PhoneFieldHeaderView.Listener {
                override fun onPhoneFieldClicked() {
                    listener?.onPhoneFieldClick()
                }

                override fun onPhoneFieldLongClicked() {
                    listener?.onPhoneFieldLongClick()
                }
            })
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int) =
            if (viewType == this.viewType) {
                RowAdapter.ViewHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.dashboard_item_header, parent, false)
                )
            } else {
                null
            }

    override fun onAccountNotification(notification: AccountNotification) {
        // The snapshot is rebuilt first, so the component listener sees the new item when it is
        // told about the update.
        refreshHeader()
        componentListener()?.onComponentUpdated(this)
    }

    // True when at least one token offer purchase ends in the future (UTC)
    private fun hasActiveTokenOffers() = AccountManager.tokenOfferPurchaseMetadata().isNotEmpty() && run {
        // A Date is an instant, so the UTC zone does not affect the after() comparison.
        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
        AccountManager.tokenOfferPurchaseMetadata().filter {
            // A purchase with a null endDate yields null here, fails the == true check and is not
            // counted.
            it.endDate?.after(now) == true
        }.isNotEmpty()
    }

    private fun refreshHeader() {
        val isLoggedIn = DentSdk.isLoggedIn()
        // This flag comes from the active-offer check, which uses end dates only.
        val hasPendingTransactions = hasActiveTokenOffers()
        // Both a null account and a null status-item list give false.
        val hasInvalidStatusItems = AccountManager.account()?.let {
            val invalidItems = it.missingPendingOrNotVerifiedStatusItems()
            invalidItems?.isNotEmpty() == true
        } ?: false
        val balance = AccountManager.balance()

        updateItems(listOf(
                HeaderItem(isLoggedIn, hasPendingTransactions, hasInvalidStatusItems, balance)
        ))
    }

    /**
     * Being a data class, two snapshots holding the same four values are equal.
     */
    data class HeaderItem(
            private val isLoggedIn: Boolean = false,
            private val hasPendingTransactions: Boolean = false,
            private val hasInvalidStatusItems: Boolean = false,
            private val balance: DentToken? = null
    )

    /**
     * @see AdapterComponent.Listener
     */
    interface HeaderComponentListener : AdapterComponent.Listener {
        fun onBalanceClick()
        fun onBalanceLongClick()
        fun onPhoneFieldClick()
        fun onPhoneFieldLongClick()
    }

}
