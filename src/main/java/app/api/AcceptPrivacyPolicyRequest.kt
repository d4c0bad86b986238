/*
 * Sends a POST to the privacy-policy accept endpoint with the chosen version under "version", then
 * decodes the JSON reply into a PrivacyPolicyStatus with Jackson. Call setPolicyVersion before the
 * body is built, because getHttpBodyData reads the field at that point.
 */
package app.api

import com.zallatia.dentcore.model.PrivacyPolicyStatus
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class AcceptPrivacyPolicyRequest : ApiRequest() {

    /**
     * Stays null until setPolicyVersion runs. Even when null, the "version" key is still put in
     * the body map, with a null value.
     */
    private var policyVersion: Int? = null

    fun setPolicyVersion(version: Int?) {
        this.policyVersion = version
    }

    override fun getEndpointString(): String {
        return "/api/privacy-policy/accept"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {

        val body: MutableMap<String, Any?> = mutableMapOf()
        body["version"] = this.policyVersion

        return body
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, PrivacyPolicyStatusType())
    }

    private class PrivacyPolicyStatusType : TypeReference<PrivacyPolicyStatus>()
}
