/*
 * Handles a voucher details reply. A RewardCampaignDetails result is posted as
 * VOUCHER_DETAILS_RECEIVED, an error is stored, and the request is finished on every path.
 */
package app.core

import app.api.VoucherRequest
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class VoucherDetailsCallback(private val request: VoucherRequest?) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        // A result of any other type gives null from as? and is dropped without recording an
        // error.
        val voucherDetails = result as? RewardCampaignDetails
        if (voucherDetails != null) {
            DentRepository.postEvent(
                AppEvent.EventType.VOUCHER_DETAILS_RECEIVED, voucherDetails
            )
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.finishRequest(request)
    }
}
