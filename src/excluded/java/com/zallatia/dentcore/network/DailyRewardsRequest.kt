package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Fetches daily rewards with a GET and no body. The response is read as RewardCampaignDetails.
 */
class DailyRewardsRequest() : BaseRequest() {
    override val endpointString: String
        get() = "/api/rewards/daily"
    override val httpMethod: HttpMethod
        get() = HttpMethod.GET

    override val httpBody: String?
        get() = null
    override val httpBodyData: Any?
        get() = null

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, DailyRewardsDecodeTypeReference())
    }
}
