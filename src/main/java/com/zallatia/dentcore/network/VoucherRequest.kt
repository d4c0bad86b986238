/*
 * Sends a campaign id and/or voucher code by POST to the voucher endpoint and parses the reply
 * into RewardCampaignDetails; the body holds only the fields that carry text.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.RewardCampaignDetails
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

/**
 * Checks validity of a voucher and provides some basic information about the associated campaign.
 */
class VoucherRequest: BaseRequest() {
    var campaignId: String? = null
    var voucherCode: String? = null

    override fun getEndpointString(): String = "/api/voucher"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBodyData(): Any? {
        // A field counts as given only when it is neither null nor blank, and if neither is given
        // there is no body data at all; for example, campaignId " " with voucherCode "ABC" gives
        // {"voucherCode": "ABC"}.
        return if (!campaignId.isNullOrBlank() || !voucherCode.isNullOrBlank()) {
            mutableMapOf<String, Any>().also { body ->
                if (!campaignId.isNullOrBlank()) {
                    // The fields are mutable vars, so Kotlin cannot smart-cast them after the
                    // check, which is why the non-null assertion is used here.
                    body["campaignId"] = campaignId!!
                }
                if (!voucherCode.isNullOrBlank()) {
                    body["voucherCode"] = voucherCode!!
                }
            }
        } else {
            null
        }
    }

    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue<RewardCampaignDetails>(data)
    }


}
