/*
 * Fetches the current privacy-policy version with a GET that returns null for both body forms. It
 * decodes the JSON reply into a PrivacyPolicyVersion.
 */
package app.api

import com.zallatia.dentcore.model.PrivacyPolicyVersion
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class CurrentPrivacyPolicyRequest : ApiRequest() {

    override fun getEndpointString(): String {
        return "/api/privacy-policy/current"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    /**
     * readValue throws a Jackson exception on malformed JSON, or on a shape that cannot be mapped
     * onto PrivacyPolicyVersion.
     */
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, PrivacyPolicyVersionType())
    }

    private class PrivacyPolicyVersionType : TypeReference<PrivacyPolicyVersion>()
}
