package app.api

import com.zallatia.dentcore.network.base.ApiRequest

/**
 * The API base itself, with no path: its endpoint starts every other request's endpoint, so an
 * error matched against it is the error of any API request.
 */
class DefaultRequest : ApiRequest() {
    override fun getEndpointString(): String = ""

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? = data
}
