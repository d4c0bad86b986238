/*
 * Handles cancelling pending package sales: a non-null result is posted as
 * PENDING_PACKAGE_SALE_CANCELED, pending sales and state are refreshed, and each canceled sale is
 * tracked.
 */
package app.core

import app.core.DentRepository.AppEvent.EventType

import app.api.CancelPackageSalesRequest
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class PendingPackageSalesCallback(private val request: CancelPackageSalesRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        result?.let {

            // A result that is not a List gives null sales: the event still posts with null and no
            // sale is tracked.
            val sales = it as? List<PackageSale>

            // The request's sale ids travel with the event alongside the returned sales.
            DentRepository.postEvent(EventType.PENDING_PACKAGE_SALE_CANCELED, sales, request.getPackageSaleIds())

            val context = CoreProvider.context

            DentRepository.updatePendingPackageSales(context)
            DentRepository.refreshState()

            // Each sale is tracked with its own totalPrice as the amount.
            sales?.forEach { pendingSale ->
                AnalyticsManager.trackPackageCanceled(context, pendingSale, pendingSale.totalPrice)
            }
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.completeRequest(request)
    }

}
