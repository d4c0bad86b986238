/*
 * Asks the referral eligibility endpoint with a bodiless GET and decodes the JSON reply into a
 * ReferralConfiguration, using a new Jackson ObjectMapper on each call.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

class ReferralConfigurationRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getEndpointString(): String = "/api/referral/eligibility"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // A reply that does not fit ReferralConfiguration makes readValue throw.
        return ObjectMapper().readValue<ReferralConfiguration>(data)
    }
}
