/*
 * Stores the token offer purchase states returned by the server, first letting DeviceWalletManager
 * update them with wallet purchases. It then finishes the request; errors are not reported in this
 * listener.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.crypto.wallet.DeviceWalletManager
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.TokenOfferStatesRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class TokenOfferStatesListener(private val request: TokenOfferStatesRequest) :
    BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        if (result != null) {
            val list = result as MutableList<TokenOfferPurchaseMetadata>
            // Called first with the same list instance that is then passed to setTokenOffers...
            // setTokenOfferStates.
            DeviceWalletManager.updateTokenOfferStatesWithWalletPurchases(list)
            APIManager.setTokenOfferStates(list)
        }

        APIManager.finishRequest(request)
    }
}
