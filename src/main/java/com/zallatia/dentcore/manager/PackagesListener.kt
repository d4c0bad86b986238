/*
 * Handles package search results. It first requests price offers for the returned package ids,
 * then routes the items to eSIM data plans, to owned packages, or to a broadcast for any other
 * search. Errors go to APIManager, and the request is always finished.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.PackageSearchRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class PackagesListener(
    private val context: Context,
    private val packageSearch: PackageSearch,
    private val request: PackageSearchRequest
) : BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        if (result != null) {
            val packageItems = result as MutableList<PackageItem>

            // Price offers are requested for every successful search, even an empty one, using the
            // search's phone number and mode. For example, items with ids a and b request offers
            // for [a, b].
            packageItems.map { it.id }.let {
                APIManager.updatePackagePriceOffers(
                    context,
                    it,
                    packageSearch.phoneNumber,
                    packageSearch.searchMode
                )
            }

            // The eSIM branch needs the product set to be exactly that single type. A search that
            // also includes other products falls through to the mode checks.
            if (packageSearch.searchProducts == setOf(DataPlan.ProductType.ESIM_DATA_PLAN))
                APIManager.updateEsimDataPlans(packageItems, packageSearch)
            else if (packageSearch.searchMode == PackageSearchMode.Owned)
                APIManager.updatePackageItemsOwned(packageItems, packageSearch)
            else {
                // Non-owned, non-eSIM results are not stored here; they are only posted along with
                // the search that produced them.
                APIManager.post(
                    NetworkNotification.Name.PACKAGE_SEARCH_RESULTS_CHANGED,
                    packageItems,
                    packageSearch
                )
            }
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
