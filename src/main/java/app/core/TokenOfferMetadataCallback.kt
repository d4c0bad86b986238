/*
 * Completes token offer purchase metadata from the response with the offer and currency given at
 * construction, plus a transaction from the crypto address when one is given, posts it as
 * TOKEN_OFFER_PURCHASE_METADATA_RECEIVED, and then fetches the marketplace state again.
 */
package app.core

import app.core.DentRepository.AppEvent.EventType

import android.content.Context
import app.api.AssetBuyRequest
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class TokenOfferMetadataCallback(private val offer: TokenOffer,
                                          private val currency: Currency,
                                          private val cryptoAddress: String?,
                                          private val context: Context,
                                          private val request: AssetBuyRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        (result as? TokenOfferPurchaseMetadata)?.let {

            it.offer = offer
            it.currency = currency

            // Without an address the cryptoTransaction stays as the response set it; with one, a
            // new CryptoTransaction replaces it, its from being that address.
            cryptoAddress?.let { address ->
                it.cryptoTransaction = CryptoTransaction()
                it.cryptoTransaction?.from = CryptoAddress(address)
            }

            DentRepository.postEvent(EventType.TOKEN_OFFER_PURCHASE_METADATA_RECEIVED, it)
            DentRepository.fetchMarketplaceState(context)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        // Reached whatever the result type or error, so the request is always completed.
        DentRepository.completeRequest(request)
    }

}
