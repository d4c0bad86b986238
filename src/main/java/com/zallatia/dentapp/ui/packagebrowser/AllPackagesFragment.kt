/*
 * Shows the packages returned by a package search, in a mode given at creation, and offers
 * follow-up actions when one is picked. attachPresenter asks DentRepository to refresh packages
 * for packageSearch. The results come back later as AppEvent notifications of the types registered
 * in setUpViews, and onNetworkNotificationReceived routes them by type. Search results pass
 * through PackageSearchResultMapper and are shown only if they match this fragment's own
 * packageSearch. searchMode must be set before packageSearch is first read, because the lazy value
 * captures it once.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.os.Bundle
import androidx.annotation.StringRes
import app.api.PackageBuyRequest
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.packageitem.PackageItemActivationOptions
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType
import app.nav.EntryPoint
import app.offerwall.PackageSearchResultMapper

class AllPackagesFragment : PackageBrowserFragment() {

    /**
     * Returned as purchaseAction, so purchases started from this screen use the Store activation
     * type.
     */
    private val dataSource = PackageBuyRequest.ActivationType.Store

    @StringRes
    private val filteredEmptyTextRes = R.string.package_browser_filtered_empty

    @StringRes
    override val searchHintRes = R.string.package_browser_search_hint

    private val filterable = true

    private var adapter: PackageBrowserAdapter = PackageBrowserAdapter.createAllPackagesAdapter()

    private var customNavigationTarget: EntryPoint? = null

    /**
     * Stays None unless newInstanceWithSearch sets it; packageSearch reads it only once, on first
     * access.
     */
    private var searchMode: PackageSearchMode = PackageSearchMode.None

    val packageSearch: PackageSearch by lazy {
        PackageSearch(searchMode = searchMode)
    }

    /**
     * Drops notifications that cannot be mapped, and results for a different search, so a search
     * running on another screen does not replace this list.
     */
    private fun onSearchResultNotification(notification: AppEvent) {
        val searchResult =
            PackageSearchResultMapper.mapSearchResult(notification) ?: return

        if (!searchResult.matchesPackageSearch(packageSearch)) {
            return
        }

        showPackages(searchResult.packages)
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        when (notification.eventType) {
            EventType.PACKAGE_SEARCH_RESULTS_CHANGED -> onSearchResultNotification(notification)
            // A payload that is not a list leaves the cast null, which is passed on to setOffers
            // as is.
            EventType.PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED -> setOffers(notification.payload as? List<PackagePriceOffer>)
            EventType.ERROR_OCCURRED -> (notification.payload as? ResponseErrorInfo)?.let {
                onPurchaseError(it)
            }

            else -> {}
        }
    }

    override fun setUpViews() {
        observedNotificationTypes.add(EventType.PACKAGE_SEARCH_RESULTS_CHANGED)
        observedNotificationTypes.add(EventType.PACKAGE_SEARCH_RESULT_PRICE_OFFERS_CHANGED)
        observedNotificationTypes.add(EventType.ERROR_OCCURRED)
    }

    override fun loadData() {}

    override fun attachPresenter() {
        DentRepository.refreshPackages(activity, packageSearch)
    }

    /**
     * Rebuilds the bottom sheet on each selection, so options from an earlier pick do not remain.
     * SendTopUpTo is always added. BuyOrSellLater is added only when the activation type is not
     * ACTIVATE and top-up trading is enabled. A package with null activationOptions counts as not
     * ACTIVATE, while null accountSettings counts as disabled.
     */
    override fun onPackageSelected(packageItem: PackageItem) {
        mainView.clearBottomSheetOptions()
        showBottomSheetOption(
            id = PackageBrowserFragment.BottomSheetOption.SendTopUpTo.ordinal,
            textRes = R.string.package_browser_send_topup_to,
            iconRes = R.drawable.ic_telegram_dent_red
        )
        if (packageItem.activationOptions?.activationType != PackageItemActivationOptions.ActivationType.ACTIVATE && DentRepository.accountSettings?.topUpTradingEnabled == true) {
            showBottomSheetOption(
                id = PackageBrowserFragment.BottomSheetOption.BuyOrSellLater.ordinal,
                textRes = R.string.package_browser_send_later,
                iconRes = R.drawable.ic_shopping_cart_dent_red
            )
        }
    }

    override fun getPackageAdapter() = adapter

    @get:StringRes
    override val filteredEmptyRes get() = filteredEmptyTextRes

    override val purchaseAction get() = dataSource

    override val isPurchaseAllowed get() = filterable

    /**
     * With no navigation target passed to newInstanceWithSearch, returns to the Dashboard.
     */
    override val returnScreen: EntryPoint
        get() = customNavigationTarget ?: EntryPoint.Dashboard

    companion object {

        fun newInstance() = AllPackagesFragment().apply {
            arguments = Bundle()
        }

        /**
         * Sets the fields on the new instance right after construction, before the fragment can
         * read packageSearch.
         */
        fun newInstanceWithSearch(
            searchMode: PackageSearchMode,
            customNavigationTarget: EntryPoint?
        ) = newInstance().also {
            it.searchMode = searchMode
            it.customNavigationTarget = customNavigationTarget
        }
    }
}
