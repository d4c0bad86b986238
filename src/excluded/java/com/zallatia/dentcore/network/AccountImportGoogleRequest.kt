package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest

class AccountImportGoogleRequest : BaseRequest() {
    override val httpMethod: HttpMethod
        get() = HttpMethod.POST
    override val httpBodyData: Any?
        get() = null
    override val endpointString: String
        get() = "/api/social/google"
    /**
     * The body is an empty string, not null. The decode below rejects only an empty response.
     */
    override val httpBody: String?
        get() = ""

    override fun decode(data: String): Any? {
        if (data.isEmpty()) {
            throw unexpectedPayloadException
        }

        return data
    }
}
