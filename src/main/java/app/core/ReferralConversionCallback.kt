/*
 * Handles a referral credit conversion reply. A result is stored as the ReferralConversionResult
 * and the account is reloaded. An error is recorded, and the request is finished in every case.
 */
package app.core

import android.content.Context
import app.api.ReferralConvertRequest
import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class ReferralConversionCallback(
    private val context: Context,
    private val request: ReferralConvertRequest?
) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result != null) {
            DentRepository.setReferralConversionResult(result as ReferralConversionResult)
            // Runs only when a result arrived; a reply with only an error leaves the account
            // unreloaded.
            DentRepository.refreshAccount(context)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.finishRequest(request)
    }
}
