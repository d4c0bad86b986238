/*
 * Fetches the afterburner status with a bodiless GET and parses the reply as the same
 * AfterburnerStatus type that deposits and withdrawals return.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class AfterburnerStatusRequest : BaseRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getEndpointString(): String = "/api/afterburner/status"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // Empty or malformed text makes readValue throw instead of returning null.
        return ObjectMapper().readValue(data, object : TypeReference<AfterburnerStatus>() {})
    }
}
