/*
 * Calls the device endpoint with a bodiless GET and counts it as successful only when the server
 * answers with an empty body.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.network.base.BaseRequest

class RegisterPushTokenRequest : BaseRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getEndpointString(): String = "/api/device"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // Any content at all in the reply throws the inherited unexpectedPayloadException.
        if (data.isNotEmpty()) {
            throw unexpectedPayloadException
        }

        return null
    }
}
