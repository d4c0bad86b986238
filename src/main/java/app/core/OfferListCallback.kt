/*
 * Stores pending package sales from the response in DentRepository, reports any network error, and
 * completes the request last.
 */
package app.core

import app.api.PackageBalanceRequest
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Receives the response for the [PackageBalanceRequest].
 */
internal class OfferListCallback(private val request: PackageBalanceRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        result?.let {


            // With debug mode on, generated plan sales replace the real result, but this branch is
            // still reached only when the result is non-null.
            if (MockDataProvider.debugEnabled)
                DentRepository.setPendingPackageSales(MockDataProvider.createPlanSales())
            else
                DentRepository.setPendingPackageSales(it as MutableList<PackageSale>)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.completeRequest(request)
    }

}
