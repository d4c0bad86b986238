/*
 * Handles the place-package-sale response: an error is recorded; on success it posts
 * PACKAGE_SALE_PLACED, refreshes pending sales and the eSIM contract balance, and tracks the sale
 * with its price.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.PlacePackageSaleRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class PlacePackageSaleListener(
    private val packageSale: PackageSale,
    private val price: Double,
    private val request: PlacePackageSaleRequest
) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (networkError != null) {
            APIManager.error = networkError
        } else {
            // A result that is not a PackageSale is posted as null rather than throwing.
            APIManager.post(APIManager.NetworkNotification.Name.PACKAGE_SALE_PLACED, result as? PackageSale)
            val context = CoreProvider.AppContext()
            APIManager.updatePendingPackageSales(context)
            APIManager.updateEsimContractBalance()
            TrackingManager.trackPackageSale(context, packageSale, price)
        }
        APIManager.finishRequest(request)
    }
}
