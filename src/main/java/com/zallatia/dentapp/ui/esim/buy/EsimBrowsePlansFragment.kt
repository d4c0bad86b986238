/*
 * Lists eSIM data plans inside the shared package browser, narrowed to a single search for the
 * eSIM data plan product. When the presenter attaches, it asks the repository to refresh the
 * account and that search, and the results come back as app events. The events registered in
 * setUpViews are routed by onNetworkNotificationReceived: plan results are mapped, checked against
 * packageSearch and then shown; price offers and error infos go to the base class. Before a
 * purchase, canPurchase checks that the device supports eSIM. After an eSIM plan purchase, the
 * result is passed on only once the account news fetch completes.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.os.Bundle
import android.view.View

import app.api.PackageBuyRequest
import app.core.DentRepository
import app.core.EsimManager
import app.nav.EntryPoint
import app.offerwall.PackageSearchResultMapper

import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.esim.EsimPhoneIncompatibleActivity
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserAdapter
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserFragment
import com.zallatia.dentapp.ui.packageselection.PackageItemPurchaseListener
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class EsimBrowsePlansFragment :
    PackageBrowserFragment() {
    /**
     * Created once per fragment instance and handed to the base class through getPackageAdapter.
     */
    private val adapter = PackageBrowserAdapter.createEsimPlansAdapter()
    /**
     * Lazy, so the same instance is used both for the refresh request and for matching incoming
     * results; results from any other search are dropped in onPackageSearchResult.
     */
    val packageSearch by lazy {
        PackageSearch(searchMode = PackageSearchMode.None, searchProducts = setOf(DataPlan.ProductType.ESIM_DATA_PLAN))
    }
    override val isPurchaseAllowed = false
    override val filteredEmptyRes = R.string.esim_plan_browser_filtered_empty
    override val searchHintRes = R.string.esim_plan_browser_search_hint
    override val purchaseAction = PackageBuyRequest.ActivationType.Activate

    companion object {
        fun create() = EsimBrowsePlansFragment()
    }

    override fun setUpViews() {
        // Registers exactly the three event types that onNetworkNotificationReceived handles.
        observedNotificationTypes += DentRepository.AppEvent.EventType.ESIM_DATA_PLANS_CHANGED
        observedNotificationTypes += DentRepository.AppEvent.EventType.PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED
        observedNotificationTypes += DentRepository.AppEvent.EventType.ERROR_OCCURRED
    }

    private fun onPackageSearchResult(notification: DentRepository.AppEvent) {
        // Returns early when the mapper yields null for the event.
        val result = PackageSearchResultMapper.mapSearchResult(notification) ?: return
        // Skips results belonging to a different search, so a search made elsewhere cannot replace
        // this list.
        if (!result.matchesPackageSearch(packageSearch)) return
        showPackages(result.packages)
    }

    /**
     * Nothing is loaded here; data arrives through the events that the refresh calls in
     * attachPresenter lead to.
     */
    override fun loadData() {
        /* Empty */
    }

    override fun attachPresenter() {
        // The account refresh runs first, then the eSIM search; both answers arrive later as
        // repository events.
        DentRepository.refreshAccount(activity)
        DentRepository.refreshPackages(activity, packageSearch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView.run {
            // Set after super.onViewCreated so that mainView has already been prepared by the base
            // class.
            fastScrollerEnabled = false
        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.ESIM_DATA_PLANS_CHANGED -> onPackageSearchResult(notification)
            // If the payload is not a list, the safe cast passes null to setOffers.
            DentRepository.AppEvent.EventType.PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED -> setOffers(notification.payload as? List<PackagePriceOffer>)
            DentRepository.AppEvent.EventType.ERROR_OCCURRED -> {
                (notification.payload as? ResponseErrorInfo)?.let {
                    onPurchaseError(it)
                }
            }
            else -> Unit
        }
    }

    override fun canPurchase(): Boolean {
        // On an unsupported device, this opens the incompatible-phone screen and returns false
        // instead of going ahead.
        if (!EsimManager.isEsimSupported()) {
            EsimPhoneIncompatibleActivity.start(this)
            return false
        }
        return true
    }

    override fun interceptPurchaseResult(
        listener: PackageItemPurchaseListener,
        success: Boolean,
        item: PackageItem,
        offer: PackagePriceOffer,
        contact: Contact?
    ): Boolean {
        // eSIM plans reload the account news before the purchase result is passed on
        if (item.dataPlan?.type != DataPlan.ProductType.ESIM_DATA_PLAN) return false

        // The callback ignores both of its arguments, so the original purchase result is forwarded
        // whether or not the news fetch succeeded.
        DentRepository.fetchAccountNews(activity) { _, _ ->
            notifyPurchaseResult(listener, success, item, offer, contact)
        }
        // True marks the result as intercepted; notifyPurchaseResult runs later, from the fetch
        // callback.
        return true
    }

    override fun getPackageAdapter() = adapter

    override val originScreen = EntryPoint.EsimBrowsePlans
}
