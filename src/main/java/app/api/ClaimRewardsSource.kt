/*
 * Claims kickback rewards by POST. Set rewards and assignmentResult before the body is built,
 * since the body is read from them. The annotation names ClaimRewardsDetail as the answer type.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.rewards.ClaimRewardsDetail
import com.zallatia.dentcore.model.rewards.RewardItem

/**
 * Claims kickback rewards, with the result of their assignment.
 */
@ApiResponseClass(responseClass = ClaimRewardsDetail::class)
class ClaimRewardsSource : ResponseTypeRequest() {
    var rewards: List<RewardItem> = emptyList()
    var assignmentResult: RewardItem.Assignment.AssignmentResult? = null

    override fun getEndpointString(): String = "/api/rewards/kickback/claim"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = null

    /**
     * Only each reward's id is sent, so an empty rewards list gives an empty rewardIds list.
     */
    override fun getHttpBodyData(): Any? = mapOf(
        "rewardIds" to rewards.map { it.id },
        "result" to assignmentResult
    )
}
