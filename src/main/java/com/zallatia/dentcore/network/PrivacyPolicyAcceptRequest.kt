/*
 * Sends a POST accepting a given privacy policy version, with the body built as a map rather than
 * a string, and decodes the reply into a PrivacyPolicyStatus with Jackson.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PrivacyPolicyStatus
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

class PrivacyPolicyAcceptRequest : BaseRequest() {
    var version: Int? = null

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getEndpointString(): String = "/api/privacy-policy/accept"

    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue<PrivacyPolicyStatus>(data)
    }

    override fun getHttpBodyData(): Any? {
        // If version was never set, the map still carries the "version" key, with a null value.
        return mapOf(
                "version" to version
        )
    }
}
