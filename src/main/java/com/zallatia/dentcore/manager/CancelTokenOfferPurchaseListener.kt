/*
 * Handles the reply to a token offer purchase cancel request: a TokenOfferPurchaseMetadata result
 * is posted and triggers a refresh of token offer states using the stored context, an error goes
 * to setError, and the request is finished last.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.TokenOfferCancelPurchaseRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class CancelTokenOfferPurchaseListener(private val context: Context, private val request: TokenOfferCancelPurchaseRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        // A null or wrongly typed result skips both the post and the refresh.
        val metadata = result as? TokenOfferPurchaseMetadata

        if (metadata != null) {
            APIManager.post(NetworkNotification.Name.TOKEN_OFFER_PURCHASE_CANCELED, metadata)

            APIManager.updateTokenOfferStates(context)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
