/*
 * Handles a paged package search reply. The content ids of a PageResponseItem result go into the
 * repository's package search state, along with the search's phone number and mode. The result is
 * then handed to the callback and posted as PACKAGE_SEARCH_RESULTS_CHANGED with the search. An
 * error is stored, and it reaches the callback with a null page only when there was no usable
 * result.
 */
package app.core

import android.content.Context
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.network.base.paging.PageResponseItem

internal class PackageSearchHandler(
    private val context: Context,
    private val search: PackageSearch,
    private val callback: ((PageResponseItem<PackageItem>?, ResponseErrorInfo?) -> Unit)?
) : Function2<Any?, ResponseErrorInfo?, Unit> {
    override fun invoke(response: Any?, networkError: ResponseErrorInfo?) {
        // Any other reply type, even a non-null one, is treated as having no result.
        val result = response as? PageResponseItem<PackageItem>
        if (result != null) {
            if (MockDataProvider.debugEnabled) {
                // Debug mode swaps in the package items of mock package sales, dropping any sale
                // that has none.
                result.contentItems = MockDataProvider.createPackageSales().mapNotNull { it.packageItem }
            }
            val results = result.contentItems
            // Null content gives an empty id list, so the search state is still updated.
            val ids = results?.map { it.id } ?: emptyList()
            DentRepository.updatePackageSearch(
                context,
                ids,
                search.phoneNumber,
                search.searchMode
            )
            // The callback may get the result together with an error; the error branch then
            // does not call it again.
            callback?.invoke(result, networkError)
            DentRepository.postEvent(
                AppEvent.EventType.PACKAGE_SEARCH_RESULTS_CHANGED,
                result,
                search
            )
        }
        if (networkError != null) {
            DentRepository.setError(networkError)
            if (result == null) callback?.invoke(null, networkError)
        }
    }
}
