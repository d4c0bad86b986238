/*
 * Fetches kickback reward campaign details with a GET to /api/rewards/kickback that has no body.
 * The annotation names RewardCampaignDetails as the reply class, and decoding is left to
 * ResponseTypeRequest.
 */
package app.api

import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = RewardCampaignDetails::class)
class RewardKickbackRequest : ResponseTypeRequest() {
    /*
    GET /api/rewards/kickback
     */
    override fun getEndpointString(): String {
        return "/api/rewards/kickback"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        return null
    }
}
