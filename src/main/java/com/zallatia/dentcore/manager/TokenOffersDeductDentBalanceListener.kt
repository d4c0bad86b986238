/*
 * Sorts the token offers returned by the server through APIManager and stores them in one of two
 * lists, chosen by the request's deductDentBalance flag. Errors are reported and the request is
 * finished.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.network.TokenOfferRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class TokenOffersDeductDentBalanceListener(
    private val request: TokenOfferRequest
) : BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        if (result != null) {
            val list = result as MutableList<TokenOffer>

            val sorted = APIManager.sort(list)
            // Only an explicit false goes to setTokenOffers; true, and null if the flag is
            // nullable, go to the deduct-balance list.
            if (request.deductDentBalance == false)
                APIManager.setTokenOffers(sorted)
            else APIManager.setTokenOffersDeductDentBalance(sorted)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
