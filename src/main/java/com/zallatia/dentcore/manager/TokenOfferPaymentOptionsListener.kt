/*
 * Takes the payment options returned for a token offer and filters them through APIManager. It
 * stores the filtered list together with the optional package purchase, reports any error and
 * finishes the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.network.TokenOfferPaymentOptionRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class TokenOfferPaymentOptionsListener(
    private val packagePurchase: PackagePurchase?,
    private val request: TokenOfferPaymentOptionRequest
) : BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        // A result of another type becomes null here, so nothing is stored and nothing throws.
        val paymentOptionList = result as? MutableList<PaymentOption>

        paymentOptionList?.let {
            // Only the filtered list is stored, never the raw server list.
            val list = APIManager.filter(it)

            APIManager.updateTokenOfferPaymentOptionsProperty(list, packagePurchase)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
