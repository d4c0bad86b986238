/*
 * Shows the package trading screen through a sectioned PackageTradingRootAdapter and routes that
 * adapter's row events to other screens. Loading always goes through reloadPackages, which clears
 * the adapter's session error and hands it the current token. It runs on view creation, on
 * presenter attach, when the fragment is shown again after being hidden, and on account balance
 * change events. Sort and currency picks are delegated to an outer Listener set with setListener,
 * and its callback writes the chosen option back into the adapter's search component. Buying leads
 * to checkout after an eSIM check, and selling leads to the sale flow after a login check.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.base.adapter.SectionAdapter
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.deeplink.DeepLinkRouter
import app.flags.AuthenticationManager
import app.api.PackageBuyRequest
import app.log.Logger
import app.nav.EntryPoint
import app.offerwall.AccountBalanceFormatter
import app.support.ErrorDialogs
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.marketplace.PackageSaleListingActivity
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleUtil
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellRoot
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryActivity
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.filter.FilterOptionCategory
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import garmetia.EsimEligibility

class PackageTradingRootFragment : NetworkObservingFragment(), PackageTradingRootAdapter.Listener {
    /**
     * Implemented by the host, which presents the options and calls completion with the picked
     * option, or with null if none was picked.
     */
    interface Listener {
        fun showFilters(
            filterOptions: List<FilterOption>,
            selectedFilterOption: FilterOption?,
            title: String?,
            completion: (FilterOption?) -> Unit
        )
    }

    /**
     * Lazy, so the adapter is built once, with whatever context is available at first access. If
     * the fragment is not attached yet, it falls back to the application context, and that same
     * context is passed to onContextAttached.
     */
    private val adapter: PackageTradingRootAdapter by lazy {
        val context = context ?: DentApplication.AppContext()
        PackageTradingRootAdapter(context).also {
            it.listener = this
            it.onContextAttached(context)
        }
    }

    override val presenter: SectionAdapter<*>
        get() = adapter

    private lateinit var mainView: PackageTradingRootFragmentView

    /**
     * Only errors that ErrorDialogs classifies as default-request errors reach the adapter; any
     * other error, and null, is ignored here.
     */
    private fun handleError(error: ResponseErrorInfo?) {
        error?.let {
            if (ErrorDialogs.isErrorForDefaultRequest(it)) {
                adapter.setSession(it)
            }
        }

    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            AppEvent.EventType.ERROR_OCCURRED -> {
                // Payloads that are not a ResponseErrorInfo end the handling silently.
                val error = notification.payload as? ResponseErrorInfo ?: return
                handleError(error)
            }

            AppEvent.EventType.ACCOUNT_BALANCE_CHANGED -> {
                reload()
            }

            else -> {}
        }
    }

    override fun setUpViews() {
        // These two event types are the ones that onNetworkNotificationReceived acts on; any other
        // type falls into its empty else branch.
        observedNotificationTypes.add(AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
        observedNotificationTypes.add(AppEvent.EventType.ERROR_OCCURRED)
    }

    private fun setupRecyclerView() {
        mainView.recyclerView.adapter = presenter

        (mainView.recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // With change animations off, rows that the adapter updates are rebound in place
            // without the default cross-fade.
            supportsChangeAnimations = false

        }

        // Together with attachPresenter, this means reloadPackages can run more than once while
        // the screen starts.
        reloadPackages()
    }

    override fun attachPresenter() {
        super.attachPresenter()

        // The login-success notification is sent before the reload, so it comes first on every
        // attach.
        DentRepository.onLoginSuccess(context)
        reloadPackages()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        (inflater.inflate(R.layout.fragment_package_trading_root, container, false) as PackageTradingRootFragmentView).also { mainView = it }

    private fun dismissLoading() {
        val activity = activity ?: return

        AccountBalanceFormatter.openAccountOrLogin(activity, false)
    }

    private fun reload() {
        reloadPackages()
    }

    private fun openOnboarding() {
        val activity = activity as? BaseActivity ?: return

        OnboardingRootActivity.start(activity)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            // Fragment is visible again after being hidden

            AnalyticsManager.trackFragmentScreen(this)

            // Returning to the screen records the screen view and then reloads, so the data is
            // refreshed on each show.
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    override fun loadData() {
        reloadPackages()
    }

    private fun showCurrencyFilters(currencyFilters: List<FilterOption>, appliedCurrencyFilter: FilterOption?) {
        val title = getString(R.string.package_trading_filter_category_currency)
        listener?.showFilters(currencyFilters, appliedCurrencyFilter, title) { selectedFilterOption ->
            selectedFilterOption?.let {
                // Returning from the lambda rejects an option of the wrong category and leaves the
                // applied filter unchanged. A null selection skips the let block, so this path
                // never clears a filter.
                if (it.category != FilterOptionCategory.Currency) {
                    Logger.logError("Selected filter is not of type currency!")
                    return@showFilters
                }

                // If the adapter has no search component, the chosen option is dropped.
                adapter.getPackageSearchComponent()?.appliedCurrencyFilter = it
            }
        }
    }

    private fun showSortFilters(
        sortFilters: List<FilterOption>,
        appliedSortFilter: FilterOption?
    ) {
        val title = getString(R.string.package_trading_filter_category_sort)
        listener?.showFilters(sortFilters, appliedSortFilter, title) { selectedFilterOption ->
            selectedFilterOption?.let {
                if (it.category != FilterOptionCategory.Sort) {
                    Logger.logError("Selected filter is not of type sort!")
                    return@showFilters
                }

                adapter.getPackageSearchComponent()?.appliedSortFilter = it
            }
        }
    }

    private fun reloadPackages() {
        // The session is cleared first, so a stale error is gone before the token update is
        // applied.
        adapter.setSession(null)
        adapter.setToken(DentRepository.getDentToken())
    }

    override fun onSearchClicked() {
        dismissLoading()
    }

    override fun onRetryClicked() {
        PackageSaleListingActivity.start(this, null)
    }

    override fun onPackageItemClicked(packageItem: PackageItem) {
        val offer = packageItem.offer ?: return
        val activity = activity ?: return

        // An ineligible plan stops here, before any purchase is built.
        if (!EsimEligibility.canStartEsim(activity, packageItem.dataPlan)) return

        // The purchase uses the Activate activation type, and its plan type comes from the item's
        // data plan, or null when the item has none.
        val packagePurchase = PackagePurchase(packageItem, offer, "", PackageBuyRequest.ActivationType.Activate, null, packageItem.dataPlan?.type, null, null)

        // Checkout is always opened from the Marketplace entry point, with eSIM support on and
        // ESIM_DATA_BALANCE as the only product type.
        CheckoutSummaryActivity.start(
            activity = activity,
            entryPoint = EntryPoint.Marketplace,
            purchase = packagePurchase,
            tokenOffer = null,
            offer = offer,
            hasEsimSupport = true,
            simProductTypes = setOf(DataPlan.ProductType.ESIM_DATA_BALANCE),
            item = packageItem
        )
    }

    override fun onSaleModeSelected(mode: PackageSale.SaleMode) {
        val activity = activity as? BaseActivity ?: return
        val isFullyLoggedIn = AuthenticationManager.isFullyLoggedIn

        // A user who is not fully logged in is sent to onboarding and never reaches the balance
        // lookup.
        if (!isFullyLoggedIn) {
            openOnboarding()
            return
        }

        val availablePackage = DentRepository.getFirstContractBalance()
        // Only the first contract balance is offered for sale. When there is none, an alert is
        // shown whose OK button has no handler and only dismisses it.
        if (availablePackage != null) {
            PackageTradingSaleUtil.canStartSale(
                activity,
                availablePackage,
                mode,
                PackageTradingSellRoot.MarketplaceTab
            )
        } else {
            val builder = AlertDialog.Builder(activity)
            val title = getString(R.string.marketplace_sell_no_eligible_packages_alert_title)
            val body = getString(R.string.marketplace_sell_no_eligible_packages_alert_body)
            val ok = getString(R.string.button_okay)

            builder.setTitle(title)
            builder.setMessage(body)
            builder.setPositiveButton(ok, null)

            builder.create().show()
        }
    }

    override fun onSortFilterChanged(
        sortFilters: List<FilterOption>,
        appliedSortFilter: FilterOption?
    ) {
        showSortFilters(sortFilters, appliedSortFilter)
    }

    override fun onCurrencyFilterChanged(
        currencyFilters: List<FilterOption>,
        appliedCurrencyFilter: FilterOption?
    ) {
        showCurrencyFilters(currencyFilters, appliedCurrencyFilter)
    }

    override fun onPackageSaleClicked(packageSale: PackageSale) {
        PackageSaleListingActivity.start(this, packageSale)
    }

    override fun onNewsItemClicked(newsItem: NewsItem) {
        val activity = activity ?: return

        DeepLinkRouter.openNewsItem(newsItem, activity)
    }

    override fun onHelpClicked() {
        val activity = activity ?: return

        AccountBalanceFormatter.openAccountOrLogin(activity, false)
    }

    /**
     * While this is null, the filter callbacks do nothing.
     */
    private var listener: Listener? = null

    fun setListener(newListener: Listener?) {
        listener = newListener
    }

    companion object {
        fun newInstance() = PackageTradingRootFragment().apply {
            // The fragment is given an empty arguments bundle.
            arguments = Bundle()
        }
    }
}
