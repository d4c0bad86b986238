/*
 * Handles the reply to a referral credit conversion: a result is stored via
 * setReferralConversionResult and the account is reloaded, otherwise an error goes to setError;
 * finishRequest runs in both cases.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.network.ReferralConversionRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class ConvertReferralCreditsListener(private val context: Context, private val request: ReferralConversionRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result != null) {
            // Hard cast on any non-null result. Errors are passed to setError before
            // finishRequest runs.
            APIManager.setReferralConversionResult(result as ReferralConversionResult)
            APIManager.updateAccount(context)
        } else if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
