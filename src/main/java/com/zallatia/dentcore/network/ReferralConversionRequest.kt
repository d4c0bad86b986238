/*
 * Calls the referral convert endpoint with a bodiless GET, which sends no parameters, and decodes
 * the JSON reply into a ReferralConversionResult through a new Jackson ObjectMapper.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.referral.ReferralConversionResult
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

class ReferralConversionRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getEndpointString(): String = "/api/referral/convert"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // A reply that does not fit ReferralConversionResult makes readValue throw.
        return ObjectMapper().readValue<ReferralConversionResult>(data)
    }
}
