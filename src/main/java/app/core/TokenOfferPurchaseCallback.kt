/*
 * Handles cancelling a token offer purchase: returned metadata is posted as
 * TOKEN_OFFER_PURCHASE_CANCELED and the marketplace state is fetched again with the stored
 * context; errors are reported and the request completes in every case.
 */
package app.core

import app.core.DentRepository.AppEvent.EventType

import android.content.Context
import app.api.CancelTokenOfferPurchaseRequest
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class TokenOfferPurchaseCallback(private val context: Context, private val request: CancelTokenOfferPurchaseRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        (result as? TokenOfferPurchaseMetadata)?.let {
            DentRepository.postEvent(EventType.TOKEN_OFFER_PURCHASE_CANCELED, it)
            DentRepository.fetchMarketplaceState(context)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.completeRequest(request)
    }

}
