/*
 * Builds a POST to the voucher claim endpoint from seven optional fields that the caller sets, and
 * parses the JSON reply into RewardCampaignDetails through Jackson's Kotlin readValue.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

class VoucherClaimRequest : BaseRequest() {
    var voucherCode: String? = null
    var campaignId: String? = null
    var rewardId: Int? = null
    var assignmentId: Int? = null
    var payload: String?= null
    var result: String? = null
    var fraudAssessmentResult: String? = null

    override fun getEndpointString(): String = "/api/voucher/claim"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    /**
     * Every key always appears in the map: a field left unset goes in as a null value and is not
     * dropped, unlike the filtering in VoucherRequest.
     */
    override fun getHttpBodyData(): Any? {
        return mapOf<String, Any?>(
            "voucherCode" to voucherCode,
            "campaignId" to campaignId,
            "rewardId" to rewardId,
            "assignmentId" to assignmentId,
            "payload" to payload,
            "result" to result,
            "fraudAssessmentResult" to fraudAssessmentResult,
        )
    }

    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        // A new ObjectMapper is made on each call; the reified readValue picks
        // RewardCampaignDetails as the target type.
        return ObjectMapper().readValue<RewardCampaignDetails>(data)
    }
}
