package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest

class AccountEtherAddressRequest : BaseRequest() {
    override val httpMethod: HttpMethod
        get() = HttpMethod.GET
    override val httpBodyData: Any?
        get() = null
    override val endpointString: String
        get() = "/api/deposit"
    override val httpBody: String?
        get() = null

    override fun decode(data: String): Any? {
        // Empty and whitespace-only responses are both rejected. Any other text is returned
        // unchanged.
        if (data.isEmpty() || data.isBlank()) {
            throw unexpectedPayloadException
        }

        return data
    }
}
