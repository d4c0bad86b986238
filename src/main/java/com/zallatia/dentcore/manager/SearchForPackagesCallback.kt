/*
 * Handles a package search response. A page result, with its items swapped for screenshot-mode
 * offers when that mode is on, triggers a price-offer refresh for its item ids, goes to the
 * completion, and is broadcast together with the search.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.paging.PageResponseItem

internal class SearchForPackagesCallback(
    private val context: Context,
    private val search: PackageSearch,
    private val completion: ((PageResponseItem<PackageItem>?, NetworkError?) -> Unit)?
) : (Any?, NetworkError?) -> Unit {

    override fun invoke(result: Any?, error: NetworkError?) {
        (result as? PageResponseItem<PackageItem>)?.run {
            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                // The items are replaced before the ids are collected, so the price offers, the
                // completion and listeners all see the screenshot-mode items.
                contentItems = ScreenshotModeManager.packageOfferItems
            }
            // A page with null contentItems yields an empty id list, which is still passed to
            // updatePackagePriceOffers.
            val plans = contentItems?.map { it.id } ?: listOf()
            APIManager.updatePackagePriceOffers(context, plans, search.phoneNumber, search.searchMode)
            completion?.invoke(this, error)
            APIManager.post(APIManager.NetworkNotification.Name.PACKAGE_SEARCH_RESULTS_CHANGED, this, search)
        }
        // A page handled above already gave the error to the completion, so it is not called again.
        error?.let {
            APIManager.error = it
            if (result !is PageResponseItem<*>) completion?.invoke(null, it)
        }
    }

}
