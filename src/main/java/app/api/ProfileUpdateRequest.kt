/*
 * Saves profile settings by POSTing the AccountSettings, serialized to pretty-printed JSON, to
 * /api/profile. That is the same path ProfileRequest reads with a GET.
 */
package app.api

import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.databind.ObjectMapper

class ProfileUpdateRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/profile"
    }

    var settings: AccountSettings? = null

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpBody(): String? {
        // Without settings the body is an empty string, not null.
        val s = settings ?: return ""
        return ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(s)
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    /**
     * The reply is never read; decode always returns null.
     */
    override fun decode(data: String): Any? {
        return null;
    }

}
