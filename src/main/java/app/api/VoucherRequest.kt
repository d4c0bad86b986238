/*
 * Looks up a voucher by POSTing a campaign id, a voucher code or both to /api/voucher, and decodes
 * the reply into RewardCampaignDetails. getHttpBodyData includes only the values that are not
 * blank.
 */
package app.api

import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class VoucherRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/voucher"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    var voucherCode: String? = null
    var campaignId: String? = null

    override fun getHttpBodyData(): Any? {
        val map = mutableMapOf<String, Any?>()
        // A null value counts as empty, and so does any blank string such as " ".
        val isEmptyCampaignId = campaignId?.isBlank() ?: true
        if (!isEmptyCampaignId) {
            map["campaignId"] = campaignId
        }
        val isEmptyVoucherCode = voucherCode?.isBlank() ?: true
        if (!isEmptyVoucherCode) {
            map["voucherCode"] = voucherCode
        }
        // When neither value is present there is no body data at all, rather than an empty map.
        // For example, campaignId c1 with a blank code gives {campaignId: c1}.
        if (isEmptyCampaignId && isEmptyVoucherCode) {
            return null
        }
        return map
    }

    override fun getHttpBody(): String? {
        return null
    }

    class ResponseType : TypeReference<RewardCampaignDetails>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        return mapper.readValue(data, ResponseType())
    }
}
