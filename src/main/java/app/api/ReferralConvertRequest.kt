/*
 * Triggers a referral conversion with a GET that sends no body of either kind. It decodes the JSON
 * reply into a ReferralConversionResult with a new Jackson ObjectMapper each time.
 */
package app.api

import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class ReferralConvertRequest : ApiRequest() {

    override fun getEndpointString(): String {
        return "/api/referral/convert"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun decode(data: String): Any? {
        // A malformed reply makes readValue throw rather than return a partially filled result.
        return ObjectMapper().readValue(data, ReferralConversionResultType())
    }

    private class ReferralConversionResultType : TypeReference<ReferralConversionResult>()
}
