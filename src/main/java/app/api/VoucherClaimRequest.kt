/*
 * Claims a voucher by POSTing a map of claim fields as body data to /api/voucher/claim, and
 * decodes the reply into RewardCampaignDetails. Only voucherCode can be set from outside this
 * class; the other six fields are private.
 */
package app.api

import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class VoucherClaimRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/voucher/claim"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    var voucherCode: String? = null
    private var campaignId: String? = null
    private var rewardId: Int? = null
    private var assignmentId: Int? = null
    private var payload: String? = null
    private var result: String? = null
    private var fraudAssessmentResult: String? = null

    override fun getHttpBodyData(): Any? {
        // All seven keys are always present, each holding its value or null, and blank values are
        // not filtered as they are in VoucherRequest. For example, setting only voucherCode gives
        // six null entries.
        return mapOf(
            "voucherCode" to voucherCode,
            "campaignId" to campaignId,
            "rewardId" to rewardId,
            "assignmentId" to assignmentId,
            "payload" to payload,
            "result" to result,
            "fraudAssessmentResult" to fraudAssessmentResult
        )
    }

    override fun getHttpBody(): String? {
        return null
    }

    class ResponseType : TypeReference<RewardCampaignDetails>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        /**
         * A reply that does not fit RewardCampaignDetails throws JsonProcessingException.
         */
        val mapper = ObjectMapper()
        return mapper.readValue(data, ResponseType())
    }
}
