/*
 * Handles a package trade response: an error is only reported; on success PACKAGE_SALE_PLACED is
 * posted, pending sales and state are refreshed, and the placement is tracked.
 */
package app.core

import app.core.DentRepository.AppEvent.EventType

import app.api.PackageTradeRequest
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Receives the response for a PackageTradeRequest instance.
 */
internal class PackageSaleCallback(private val sale: PackageSale, private val amount: Double, private val request: PackageTradeRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        if (networkError != null) {
            DentRepository.setError(networkError)
        } else {
            // A result of another type is posted as null, so the event still fires.
            DentRepository.postEvent(EventType.PACKAGE_SALE_PLACED, result as? PackageSale)

            val context = CoreProvider.context

            DentRepository.updatePendingPackageSales(context)
            DentRepository.refreshState()

            // Tracks the sale and amount given at construction, not the response.
            AnalyticsManager.trackPackagePlaced(context, sale, amount)
        }

        DentRepository.completeRequest(request)
    }

}
