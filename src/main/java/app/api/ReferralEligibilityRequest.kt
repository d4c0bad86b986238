/*
 * Checks referral eligibility with a GET whose query string is built from an optional campaign
 * name and unique identifier, and decodes the JSON reply into a ReferralConfiguration. Both values
 * are read when the endpoint string is requested, so the setters must run before that. The
 * requirement level is Optional.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.zallatia.dentcore.network.base.JsonNetworkRequest.RequirementLevel
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

@ApiResponseClass(responseClass = ReferralConfiguration::class)
internal class ReferralEligibilityRequest : ResponseTypeRequest() {

    private var uniqueIdentifier: String? = null
    private var campaignName: String? = null

    fun setCampaignName(campaignName: String?) {
        this.campaignName = campaignName
    }

    fun setUniqueIdentifier(uniqueIdentifier: String?) {
        this.uniqueIdentifier = uniqueIdentifier
    }

    override fun getEndpointString(): String {
        return this.buildEligibilityEndpoint()
    }

    override val requirement: RequirementLevel
        get() = RequirementLevel.Optional

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, ReferralConfigurationType())
    }

    private fun buildEligibilityEndpoint(): String {

        var endpoint = "/api/referral/eligibility"

        // When both values are null, the bare path is returned with no '?'. Otherwise the values
        // that are present are joined with '&', campaign name first. For example, campaign
        // "spring" with identifier "u1" gives
        // "/api/referral/eligibility?campaignName=spring&uniqueIdentifier=u1", and "u1" alone
        // gives "?uniqueIdentifier=u1".
        if (this.uniqueIdentifier != null || this.campaignName != null) {
            endpoint += '?'

            val queryParameterList: MutableList<String> = mutableListOf()

            val campaignName = this.campaignName
            if (campaignName != null) {
                queryParameterList.add("campaignName=$campaignName")
            }

            val uniqueIdentifier = this.uniqueIdentifier
            if (uniqueIdentifier != null) {
                queryParameterList.add("uniqueIdentifier=$uniqueIdentifier")
            }

            endpoint += queryParameterList.joinToString("&")
        }

        return endpoint
    }

    private class ReferralConfigurationType : TypeReference<ReferralConfiguration>()
}
