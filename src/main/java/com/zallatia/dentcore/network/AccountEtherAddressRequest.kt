/*
 * Sends a GET to the deposit endpoint and returns the raw reply text. An empty or whitespace-only
 * reply throws unexpectedPayloadException.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest

class AccountEtherAddressRequest : BaseRequest() {
    override fun getHttpMethod(): HttpMethod = HttpMethod.GET
    override fun getHttpBodyData(): Any? = null
    override fun getEndpointString(): String = "/api/deposit"
    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        // isBlank already covers the empty string, so a reply of only spaces is rejected too.
        if (data.isEmpty() || data.isBlank()) {
            throw unexpectedPayloadException
        }

        return data
    }
}
