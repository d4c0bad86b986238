/*
 * Handles the reply to a cancel-pending-package-sales request. A non-null result is announced with
 * the request's ids, the pending sales and eSIM contract balance are refreshed, and each returned
 * sale is tracked; an error goes to setError before finishRequest closes the request.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.CancelPendingPackageSaleRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class CancelPendingPackageSalesListener(private val request: CancelPendingPackageSaleRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result != null) {
            // Safe cast: a result that is not a List is posted as null and tracks nothing, though
            // both refreshes still run.
            val packageSales = result as? List<PackageSale>
            APIManager.post(NetworkNotification.Name.PENDING_PACKAGE_SALE_CANCELED, packageSales, request.ids)
            val context: Context = CoreProvider.AppContext()
            APIManager.updatePendingPackageSales(context)
            APIManager.updateEsimContractBalance()
            packageSales?.forEach { TrackingManager.trackPackageSaleCanceled(context, it, it.totalPrice) }
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
