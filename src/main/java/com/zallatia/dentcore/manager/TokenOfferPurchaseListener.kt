/*
 * Handles the token-offer purchase response. A TokenOfferPurchaseMetadata result is filled in with
 * the offer and currency from the listener, plus a transaction from the source wallet when one was
 * given. The metadata is then posted, followed by a token-offer state refresh. Any network error
 * is stored, and the request is finished in every case.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.TokenOfferPurchaseRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class TokenOfferPurchaseListener(
    private val offer: TokenOffer,
    private val currency: Currency,
    private val sourceWalletAddress: String?,
    private val context: Context,
    private val request: TokenOfferPurchaseRequest
) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        var metadata: TokenOfferPurchaseMetadata? = null
        if (result is TokenOfferPurchaseMetadata) {
            metadata = result
        }
        if (metadata != null) {
            metadata.offer = offer
            metadata.currency = currency
            if (sourceWalletAddress != null) {
                // A fresh CryptoTransaction replaces any the server returned, so only its from
                // address is set here.
                metadata.cryptoTransaction = CryptoTransaction()
                metadata.cryptoTransaction?.from = CryptoAddress(sourceWalletAddress)
            }
            APIManager.post(APIManager.NetworkNotification.Name.TOKEN_OFFER_PURCHASE_METADATA_RECEIVED, metadata)
            APIManager.updateTokenOfferStates(context)
        }
        if (networkError != null) {
            APIManager.error = networkError
        }
        APIManager.finishRequest(request)
    }
}
