/*
 * Fetches the daily reward campaign with a GET that has no body. It decodes the reply into
 * RewardCampaignDetails, the same type the claim request returns.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class DailyRewardsRequest() : BaseRequest() {
    override fun getEndpointString(): String = "/api/rewards/daily"
    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null
    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, DailyRewardsDecodeTypeReference())
    }
}
