package app.api

import com.zallatia.dentcore.network.base.ApiRequest

/**
 * Registers the device with the server; the push token travels in the request headers.
 */
class PushTokenRegisterRequest : ApiRequest() {
    override fun getEndpointString(): String = "/api/device"

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    /**
     * Success carries no payload; any content is unexpected.
     */
    override fun decode(data: String): Any? {
        if (data.isNotEmpty()) throw unexpectedPayloadException
        return null
    }
}
