/*
 * Posts VOUCHER_DETAILS_RECEIVED with the reward campaign details returned for a voucher request.
 * It then reports any error to APIManager and finishes the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.network.VoucherRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class VoucherDetailsListener(private val request: VoucherRequest) :
    BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        // Any result that is not RewardCampaignDetails, including null, posts nothing instead of
        // throwing.
        val voucherDetails = result as? RewardCampaignDetails

        if (voucherDetails != null) {
            APIManager.post(
                NetworkNotification.Name.VOUCHER_DETAILS_RECEIVED,
                voucherDetails
            )
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
