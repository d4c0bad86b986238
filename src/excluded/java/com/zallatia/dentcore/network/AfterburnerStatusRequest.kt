package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class AfterburnerStatusRequest : BaseRequest() {

    override val httpMethod: HttpMethod
        get() = HttpMethod.GET

    override val endpointString: String
        get() = "/api/afterburner/status"

    override val httpBody: String?
        get() = null

    override val httpBodyData: Any?
        get() = null

    /**
     * Same response type as deposits and withdrawals, so all three decode alike.
     */
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<AfterburnerStatus>() {})
    }
}
