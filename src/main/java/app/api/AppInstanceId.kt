package app.api

import com.zallatia.dentcore.network.base.ApiRequest

/**
 * The ids the server keeps for this app instance, answered as a list.
 */
class AppInstanceId : ApiRequest() {
    override fun getEndpointString(): String = "/api/app-instance-id"

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? = data
}
