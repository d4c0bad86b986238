/*
 * Handles an advanced package search response by collecting the returned package IDs to refresh
 * their sales, then routing the items by search type. Searches for eSIM plans only, Owned-mode
 * searches and all other searches each go to a different handler. The last group is posted as
 * PACKAGE_SEARCH_RESULTS_CHANGED. Errors are recorded and the request is completed regardless.
 */
package app.core

import android.content.Context
import app.api.PackageAdvancedSearchRequest
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.PACKAGE_SEARCH_RESULTS_CHANGED
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class PackageSearchResultCallback(val context: Context, val search: PackageSearch, val request: PackageAdvancedSearchRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                val packageItems = it as MutableList<PackageItem>
                // The IDs keep the response order and repeat if items repeat.
                val packageIds = mutableListOf<Int>()
                packageItems.forEach {
                    item -> packageIds.add(item.id)
                }
                // Sales refresh starts before routing, so it runs for every search type.
                DentRepository.refreshPackageSales(context, packageIds, search.phoneNumber, search.searchMode)

                when {
                    // Matches only when the product set is exactly the eSIM type, and it is
                    // checked before search mode. For example, an Owned search for eSIM only takes
                    // this branch, while a set holding eSIM plus another type falls through.
                    search.searchProducts == setOf(DataPlan.ProductType.ESIM_DATA_PLAN) -> DentRepository.handleEsimSearchResults(packageItems, search)
                    search.searchMode == PackageSearchMode.Owned -> DentRepository.handleOwnedSearchResults(it as MutableList<PackageItem>, search)
                    else -> DentRepository.postEvent(PACKAGE_SEARCH_RESULTS_CHANGED, it as MutableList<PackageItem>, search)

                }
            }

            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
