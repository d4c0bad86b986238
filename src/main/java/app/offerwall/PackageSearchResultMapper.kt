/*
 * Builds a PackageSearchResult from an app event whose identifier must be a PackageSearch, else
 * returns null with a warning. The payload is read as a paged response, giving items plus applied
 * and available filters, or else as a plain item list with null filters; any other payload gives
 * null items.
 */
package app.offerwall

import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.PackageSearchResult
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.paging.PageResponseItem

object PackageSearchResultMapper {
    fun mapSearchResult(notification: DentRepository.AppEvent): PackageSearchResult? {
        val search = notification.identifier as? PackageSearch

         if(search == null) {
            Logger.logWarning("received NetworkNotification in handlePackageItemsChanged without PackageSearch")
            return null
            }

        val responseItemResults = notification.payload as? PageResponseItem<PackageItem>
        // A paged payload supplies its content items; otherwise the payload itself is tried as an
        // item list.
        val packageItems = if (responseItemResults != null) { responseItemResults.contentItems } else { notification.payload as? List<PackageItem> }
        val appliedFilter = responseItemResults?.appliedFilters
        val availableFilters = responseItemResults?.availableFilters
        return PackageSearchResult(search,packageItems,appliedFilter,availableFilters)
    }

}
