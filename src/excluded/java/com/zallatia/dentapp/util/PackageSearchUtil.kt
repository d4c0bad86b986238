/*
 * Builds a PackageSearchResult from a network notification, keyed by the PackageSearch in its
 * identifier. Without one, it logs a warning and returns null. The shape of the payload decides
 * how the items and filters are filled.
 */
package com.zallatia.dentapp.util

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchResult
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.paging.PageResponseItem

object PackageSearchUtil {
    @Suppress("UNCHECKED_CAST")
    fun resultFromNotification(notification: APIManager.NetworkNotification): PackageSearchResult? {
        val packageSearch = notification.identifier as? PackageSearch ?: run {
            TDLog.w("received NetworkNotification in handlePackageItemsChanged without PackageSearch")
            return null
        }

        // a paged payload carries its filters, a plain list payload carries only the items
        val result = notification.payload as? PageResponseItem<PackageItem>
        return if (result != null) {
            PackageSearchResult(
                packageSearch,
                result.contentItems,
                result.appliedFilters,
                result.availableFilters,
            )
        } else {
            // A payload that is not a List gives a result whose item list is null.
            PackageSearchResult(packageSearch, notification.payload as? List<PackageItem>, null, null)
        }
    }
}
