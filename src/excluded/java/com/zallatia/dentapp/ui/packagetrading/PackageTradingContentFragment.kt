/*
 * Base for the package trading screens: it inflates a recycler view, fills it from a lazily built
 * PackageTradingContentAdapter and serves as that adapter's listener. refreshAdapter clears the
 * inline error state and sets the current token. It runs on setup, refresh, balance changes,
 * top-MSISDN requests and whenever the fragment becomes visible again. Notifications route to
 * handlers: API errors shown inline go to the adapter and all others go to the overridable
 * onError. Subclasses pick the header through updateHeader, and the adapter's refresh timer runs
 * only between onResume and onPause.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.navigation.ActivityNavigator
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.manager.AccountManager
import app.core.DentRepository.AppEvent as AccountNotification
import app.core.DentRepository.AppEvent.NotificationType
import com.zallatia.dentcore.managers.DataSyncer
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.network.PackageSearchRequest
import com.zallatia.dentcore.network.errors.ApiError
import com.zallatia.dentuicore.common.DentFragment
import com.zallatia.dentuicore.common.tracking.CampaignClickSource
import com.zallatia.dentuicore.util.ErrorUtils

abstract class PackageTradingContentFragment : DentFragment(), PackageTradingContentAdapter.Listener {

    /**
     * Built on first access to adapter, so the listener is registered once; when the fragment has
     * no context, the application context is used.
     */
    private val adapterLazy = lazy {
        val adapter = PackageTradingContentAdapter(
            context ?: DentApplication.AppContext()
        )
        adapter.setListener(this)
        adapter
    }


    //
    // | Lifecycle |
    //

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root must be a PackageTradingContentFragmentView, because contentView casts view to
        // that type.
        return inflater.inflate(R.layout.fragment_package_trading_content, container, false) as PackageTradingContentFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun registerNotificationTypes() {
        with(notificationTypes) {
            add(NotificationType.ACCOUNT_BALANCE_CHANGED)
            add(NotificationType.TOKEN_OFFER_STATES_CHANGED)
            add(NotificationType.ERROR_OCCURRED)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Becoming visible again registers with DataSyncer and reapplies account data; hiding does
        // not unregister here.
        if (!hidden) {
            DataSyncer.instance.registerListener(this)
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        adapter.startRefreshTimer()
    }

    override fun onPause() {
        super.onPause()
        adapter.stopRefreshTimer()
    }


    protected val contentView: PackageTradingContentFragmentView
        get() {
            // Valid only while the view exists; while view is null, this cast throws.
            return view as PackageTradingContentFragmentView
        }


    //
    // | ActionListener |
    //

    override fun onNotification(notification: AccountNotification) {
        when (notification.type) {
            NotificationType.ACCOUNT_BALANCE_CHANGED -> onAccountBalanceChanged()
            NotificationType.TOKEN_OFFER_STATES_CHANGED -> onTokenOfferStatesChanged()
            NotificationType.ERROR_OCCURRED -> {
                // Error notifications whose payload is not an ApiError are ignored.
                val error = notification.payload as? ApiError ?: return
                handleError(error)
            }
            NotificationType.PACKAGE_PRICE_OFFERS_TOP_MSISDN_CHANGED -> reloadOffers()
        }
    }

    override fun onLoginRequested() {
        closeActivity()
    }

    override fun onTopMsisdnRequested() {
        // Starts a top-MSISDN search for the account's own number and fetches price offers, then
        // refreshes the adapter at once without waiting for results.
        AccountManager.requestPackageSearch(
            context,
            PackageSearch(AccountManager.account?.phoneNumber, PackageSearchRequest.SearchType.TopMsisdn)
        )
        AccountManager.fetchPackagePriceOffers(context)

        refreshAdapter()
    }

    protected open fun onError(error: ApiError) {

    }


    protected fun closeActivity() {
        // Does nothing when the fragment is not attached to an activity.
        activity.let {
            if (it == null) return
            ActivityNavigator.close(it, false)
        }
    }

    override fun onHeaderActionRequested() {
        closeActivity()
    }

    override fun onNotSupportedAction() {
        // Do nothing
    }


    override fun onOfferSelected(offer: PackagePriceOffer) {
        startPackageSelection(offer)
    }

    protected fun startPackageSelection(offer: PackagePriceOffer) {
        // Without an account phone number no selection starts; missing names become empty strings.
        val phoneNumber = AccountManager.account?.phoneNumber ?: return

        val contact = Contact()
        contact.phoneNumber = phoneNumber
        contact.firstName = AccountManager.account?.firstName ?: ""
        contact.lastName = AccountManager.account?.lastName ?: ""

        PackageSelectionActivity.start(
            activity,
            contact = contact,
            launchedFromSplashActivity = false,
            campaignClickSource = CampaignClickSource.Marketplace
        )
    }

    private fun onAccountBalanceChanged() {
        refreshAdapter()
    }

    private fun onTokenOfferStatesChanged() {
        val adapter = adapter
        adapter.refreshHeaderRow()
    }

    private fun handleError(error: ApiError?) {
        if (error == null) return

        // Inline errors are shown inside the list through setDataUsage; all others go to onError,
        // which does nothing unless overridden.
        if (ErrorUtils.isInlineError(error)) {
            adapter.setDataUsage(error)
        } else {
            onError(error)
        }
    }


    override fun onSaleModeChanged(mode: PackageSale.SaleMode) {
        // Do nothing
    }

    override fun onSaleModeSelected(mode: PackageSale.SaleMode) {
        // Do nothing
    }

    override fun onSaleCancelRequested(packageSale: PackageSale) {
        // Do nothing
    }


    protected open fun updateHeader() {

    }

    protected val adapter: PackageTradingContentAdapter
        get() {
            return adapterLazy.value
        }

    private fun setupRecyclerView() {
        // Change animations are turned off next, so changed rows redraw in place without a
        // cross-fade.
        contentView.recyclerView.adapter = adapter
        (contentView.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        // Account data is set first, then updateHeader lets a subclass choose its header cell.
        refreshAdapter()
        updateHeader()
    }


    protected fun refreshAdapter() {
        // Passing null clears any inline error that handleError put in the list.
        adapter.setDataUsage(null)
        adapter.setDentToken(AccountManager.dentToken)
    }

    override fun refresh() {
        refreshAdapter()
    }

    protected fun reloadOffers() {
        // skipNotify is true here, so notifyDataSetChanged is not called; any redraw depends on
        // setPackagePriceOffers.
        updateOffers(AccountManager.topMsisdnPackagePriceOffers, true)
    }

    protected fun updateOffers(packagePriceOffers: List<PackagePriceOffer>, skipNotify: Boolean) {
        adapter.setPackagePriceOffers(packagePriceOffers)

        // Every row is redrawn only when the caller asks for it.
        if (!skipNotify) {
            adapter.notifyDataSetChanged()
        }
    }

}
