/*
 * Sends a POST with a literal empty JSON object as its body and ignores whatever the server
 * returns.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest

class SendVerificationEmailRequest : BaseRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/account/verify-email"

    override fun getHttpBody(): String? = "{}"

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // Returns null for any reply, empty or not, so it never fails on content.
        return null
    }
}
