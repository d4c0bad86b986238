/*
 * Stores pending package sales in APIManager after a fetch, substituting screenshot-mode sales
 * when that mode is on. Any error is reported, and the request is always finished.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.PendingPackageSalesRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class PendingPackageSalesListener(
    private val request: PendingPackageSalesRequest
) : BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        if (result != null) {
            // Screenshot data is used only when the server returned a result; with a null result
            // nothing is stored in either mode.
            val pendingPackageSales =
                if (ScreenshotModeManager.isScreenshotModeEnabled) ScreenshotModeManager.pendingPackageSales else result as MutableList<PackageSale>
            APIManager.setPendingPackageSales(pendingPackageSales)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
