/*
 * Loads the daily reward campaign with a GET to "/api/rewards/daily" that has no body, and maps
 * the JSON reply onto a single RewardCampaignDetails.
 */
package app.api

import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class DailyRewardsRequest : ApiRequest() {

    internal class RewardCampaignDetailsType : TypeReference<RewardCampaignDetails>()

    override fun getEndpointString(): String = "/api/rewards/daily"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.GET

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        // Jackson throws if the reply does not read as RewardCampaignDetails, and decode passes
        // that failure straight to its caller.
        val mapper = ObjectMapper()
        return mapper.readValue(data, RewardCampaignDetailsType())
    }

}
