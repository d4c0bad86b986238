/*
 * Sends a POST to the Google social endpoint with an empty-string body and returns the reply text
 * unchanged. Only an empty reply throws.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest

class AccountImportGoogleRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
    override fun getHttpBodyData(): Any? = null
    override fun getEndpointString(): String = "/api/social/google"
    override fun getHttpBody(): String? = ""

    override fun decode(data: String): Any? {
        // A whitespace-only reply passes this check and is returned as is.
        if (data.isEmpty()) {
            throw unexpectedPayloadException
        }

        return data
    }
}
