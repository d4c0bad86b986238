/*
 * Handles the available-package-sales response. A non-null result updates the stored sales, either
 * from the screenshot-mode set when that mode is on or through
 * APIManager.internalUpdateAvailablePackageSalesList otherwise. It then records any network error
 * and finishes the request with the stored list and the shared error.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.AvailablePackageSalesRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class InternalUpdateAvailablePackageSalesListener(private val request: AvailablePackageSalesRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result != null) {
            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                APIManager.availablePackageSales = ScreenshotModeManager.availablePackageSales.toMutableList()
            }
            else {
                @Suppress("UNCHECKED_CAST")
                APIManager.internalUpdateAvailablePackageSalesList(result as List<PackageSale>)
            }
        }
        if (networkError != null) {
            APIManager.error = networkError
        }
        val availablePackageSales = APIManager.availablePackageSales
        // The shared APIManager.error is read, not just this response's error, so an error left by
        // an earlier request also clears the list.
        val failure: NetworkError? = APIManager.error
        if (failure != null) {
            // on failure the stored sales are dropped and an empty list is reported
            availablePackageSales.clear()
        }
        APIManager.finishRequest(request, availablePackageSales, failure)
    }
}
