/*
 * Turns a purchase offers reply into token offers and stores them in one of two slots, chosen by
 * the request's deduct-DENT-balance flag. Errors are recorded, and the request is finished on
 * every path.
 */
package app.core

import com.zallatia.dentcore.model.tokenoffer.TokenOffer

import app.api.PurchaseOffersRequest
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class PackageSalesCallback(private val request: PurchaseOffersRequest) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result != null) {
            val offers: MutableList<TokenOffer?> =
                DentRepository.mapTokenOffers(result as MutableList<PackageSale?>)
            // Only an explicit false selects setTokenOffers; any other value stores the offers as
            // the deducted list.
            if (request.getDeductDentBalance() == false) {
                DentRepository.setTokenOffers(offers)
            } else {
                DentRepository.setTokenOffersDeductDentBalance(offers)
            }
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.finishRequest(request)
    }
}
