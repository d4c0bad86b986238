/*
 * Stores reward campaign details from the daily rewards response in DentRepository and then
 * updates the offer wall status in analytics; errors are reported and the request completes in
 * every case.
 */
package app.core

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.api.DailyRewardsRequest

/**
 * Receives the response for the [DailyRewardsRequest].
 */
internal class RewardCampaignCallback(private val request: DailyRewardsRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        (result as RewardCampaignDetails?)?.let {

            // In debug mode the campaign is enabled and filled with sample reward states
            if (MockDataProvider.debugEnabled) {

                // Nothing changes here when availability is null.
                it.availability?.enabled = true
                it.availability?.reasons = ArrayList()

                // firstOrNull and getOrNull keep short reward lists from throwing: with one
                // reward, only it is marked Claimed and the rest is skipped.
                it.rewards.firstOrNull()?.status = RewardItem.Status.Claimed

                // The second reward becomes Available with display size "11"; the third only gets
                // display size "18".
                it.rewards.getOrNull(1)?.status = RewardItem.Status.Available
                it.rewards.getOrNull(1)?.reward?.displaySize = "11"

                it.rewards.getOrNull(2)?.reward?.displaySize = "18"
            }

            DentRepository.setRewardCampaignDetails(it)

            AnalyticsManager.updateOfferWallStatus(CoreProvider.context)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.completeRequest(request)
    }

}
