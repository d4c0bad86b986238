/*
 * Posts to /api/social/google with an empty string as the body and no body data, and returns the
 * reply text as it came.
 */
package app.api

import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod

class GoogleLoginRequest : ApiRequest() {

    override fun getEndpointString(): String {
        return "/api/social/google"
    }

    override fun getHttpBody(): String? {
        return ""
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun decode(data: String): Any? {
        // An empty reply throws unexpectedPayloadException; any other text, including blank text,
        // is returned.
        if(data.isEmpty()) {
            throw unexpectedPayloadException
        }
        return data
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

}
