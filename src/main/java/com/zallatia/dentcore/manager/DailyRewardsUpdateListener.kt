/*
 * Handles a daily rewards response: a non-null result is stored through APIManager and followed by
 * an Earn tab tracking check, an error is reported, and the request is finished last.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.network.DailyRewardsRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class DailyRewardsUpdateListener(private val request: DailyRewardsRequest) :
    BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        if (retVal != null) {
            // Unchecked cast, so a non-null result of another type throws here.
            APIManager.setDailyRewards(retVal as RewardCampaignDetails)

            // track whether the Earn tab is disabled
            TrackingManager.trackEarnTabDisabledIfNeeded(CoreProvider.AppContext())
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
