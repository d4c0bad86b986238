/*
 * Turns a list of PaymentOption results into purchase items and processes them with the optional
 * PackagePurchase; errors are reported and the request always completes.
 */
package app.core

import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.api.PurchaseOptionsRequest

internal class PackagePurchaseCallback(private val purchase: PackagePurchase?, private val request: PurchaseOptionsRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        (result as? MutableList<PaymentOption>)?.let {

            // A result that is not a MutableList skips both building and processing.
            val items = DentRepository.buildPurchaseItems(it)

            DentRepository.processPackagePurchase(items, purchase)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.completeRequest(request)
    }

}
