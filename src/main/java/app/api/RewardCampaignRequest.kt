/*
 * Claims one daily reward by POST. The caller sets reward and assignmentResult. The body then
 * carries the reward's id and its assignment's id, payload and fraud assessment. The JSON answer
 * is parsed by Jackson into RewardCampaignDetails.
 */
package app.api

import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Claims a daily reward with the result of its assignment; the answer is the updated campaign.
 */
class RewardCampaignRequest : ApiRequest() {
    var reward: RewardItem? = null
    var assignmentResult: RewardItem.Assignment.AssignmentResult? = null

    override fun getEndpointString(): String = "/api/rewards/daily/claim"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = null

    /**
     * When reward or its assignment is null, these keys stay in the map with null values.
     */
    override fun getHttpBodyData(): Any? = mapOf(
        "rewardId" to reward?.id,
        "assignmentId" to reward?.assignment?.id,
        "payload" to reward?.assignment?.payload,
        "result" to assignmentResult,
        "fraudAssessmentResult" to reward?.assignment?.fraudAssessmentResult
    )

    /**
     * Jackson's readValue throws when the answer is not valid JSON for this type.
     */
    override fun decode(data: String): Any? = ObjectMapper().readValue(data, RewardCampaignDetailsType())

    private class RewardCampaignDetailsType : TypeReference<RewardCampaignDetails>()
}
