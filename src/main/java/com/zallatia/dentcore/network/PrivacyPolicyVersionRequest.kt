/*
 * Fetches the current privacy policy version with a bodiless GET and decodes the JSON reply into a
 * PrivacyPolicyVersion, using a new Jackson ObjectMapper on each decode.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PrivacyPolicyVersion
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

class PrivacyPolicyVersionRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getEndpointString(): String = "/api/privacy-policy/current"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // Malformed or mismatched JSON makes readValue throw instead of returning null.
        return ObjectMapper().readValue<PrivacyPolicyVersion>(data)
    }
}
