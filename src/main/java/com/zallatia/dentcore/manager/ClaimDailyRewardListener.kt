/*
 * Handles the reply to a daily reward claim: the returned RewardCampaignDetails is stored via
 * setDailyRewards and the account is reloaded, an error goes to setError, then the request is
 * finished.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.network.DailyRewardsClaimRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class ClaimDailyRewardListener(private val context: Context, private val request: DailyRewardsClaimRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result != null) {
            val rewardCampaignDetails = result as RewardCampaignDetails

            APIManager.setDailyRewards(rewardCampaignDetails)
            // Runs only when a result arrived, after the rewards are stored.
            APIManager.updateAccount(context)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
