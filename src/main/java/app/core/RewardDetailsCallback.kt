/*
 * Stores reward campaign details from the response in DentRepository and refreshes the account
 * with the context given at construction; errors are reported and the request completes last.
 */
package app.core

import android.content.Context
import app.api.RewardCampaignRequest
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Receives the response for the [RewardCampaignRequest].
 */
internal class RewardDetailsCallback(private val context: Context, private val request: RewardCampaignRequest) : ApiRequest.ResponseListener {

    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {

        (result as RewardCampaignDetails?)?.let {

            DentRepository.setRewardCampaignDetails(it)

            // The account is refreshed only when details arrive, never on a null result.
            DentRepository.refreshAccount(context)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.completeRequest(request)
    }

}
