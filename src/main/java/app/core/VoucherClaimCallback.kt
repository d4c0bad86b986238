/*
 * Posts returned campaign details as VOUCHER_CLAIM_RESULT_RECEIVED without storing them, reports
 * any network error and completes the request; a result of another type posts nothing.
 */
package app.core

import app.core.DentRepository.AppEvent.EventType

import app.api.VoucherClaimRequest
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Receives the response for the [VoucherClaimRequest].
 */
internal class VoucherClaimCallback(private val request: VoucherClaimRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        (result as? RewardCampaignDetails)?.let {
            DentRepository.postEvent(EventType.VOUCHER_CLAIM_RESULT_RECEIVED, it)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        // Runs last on every path, after any event and error.
        DentRepository.completeRequest(request)
    }

}
