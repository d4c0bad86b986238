/*
 * Claims a daily reward. The caller sets dailyReward and assignmentResult, then getHttpBodyData
 * checks the reward and copies its ids, payload and fraud assessment into the request map. The
 * reply decodes into RewardCampaignDetails.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

// Claims a daily reward
class DailyRewardsClaimRequest : BaseRequest() {
    override fun getEndpointString(): String = "/api/rewards/daily/claim"
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = null

    /**
     * An unset dailyReward also fails the check, because its status reads as null, so the
     * exception comes before any map is built.
     */
    override fun getHttpBodyData(): Any? {
            // Make sure the reward item is available, otherwise it's an invalid request
            if (dailyReward?.status != RewardItem.Status.Available) throw IllegalArgumentException("Trying to claim a reward that is not available.")

            // Values may be null: a reward without an assignment sends null for assignmentId,
            // payload and fraudAssessmentResult.
            return mutableMapOf<String, Any?>()
                .apply {
                    this["rewardId"] = dailyReward?.id
                    this["assignmentId"] = dailyReward?.assignment?.id
                    this["payload"] = dailyReward?.assignment?.payload
                    this["result"] = assignmentResult
                    this["fraudAssessmentResult"] = dailyReward?.assignment?.fraudAssessmentResult
                }
        }

    override fun decode(data: String): Any? {
        return ObjectMapper()
            .readValue(data, DailyRewardsClaimDecodeTypeReference())
    }

    /**
     * Both must be set before the body is built; only dailyReward is checked.
     */
    var dailyReward: RewardItem? = null
    var assignmentResult: RewardItem.Assignment.AssignmentResult? = null
}
