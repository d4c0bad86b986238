/*
 * Handles the reply to a voucher claim by posting VOUCHER_CLAIM_RESULT_RECEIVED with the returned
 * RewardCampaignDetails, passing any error to setError and then finishing the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.network.VoucherClaimRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class ClaimVoucherListener(private val request: VoucherClaimRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        // Safe cast, so a null or differently typed result posts nothing instead of failing.
        val rewardCampaignDetails = result as? RewardCampaignDetails

        if (rewardCampaignDetails != null) {
            APIManager.post(NetworkNotification.Name.VOUCHER_CLAIM_RESULT_RECEIVED, rewardCampaignDetails)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
