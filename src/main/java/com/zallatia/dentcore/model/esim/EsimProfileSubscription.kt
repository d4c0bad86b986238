/*
 * Subscription data for an eSIM profile: the SM-DP+ address plus activation, confirmation and
 * encoded activation codes. isValid decides whether the owning EsimProfile counts as valid.
 * equals, hashCode and toString all cover the same four fields.
 */
package com.zallatia.dentcore.model.esim

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(
    ignoreUnknown = true
)
class EsimProfileSubscription {
    @JsonProperty(value = "smdpPlusAddress")
    var smdpPlusAddress: String? = null
    @JsonProperty(value = "activationCode")
    var activationCode: String? = null
    @JsonProperty(value = "confirmationCode")
    var confirmationCode: String? = null
    @JsonProperty(value = "encodedActivationCode")
    var encodedActivationCode: String? = null

    /**
     * confirmationCode is not required. The other three fail the check when null, empty or
     * whitespace only, so a value of " " counts as missing.
     */
    val isValid: Boolean
        get() = !activationCode.isNullOrBlank() && !smdpPlusAddress.isNullOrBlank() && !encodedActivationCode.isNullOrBlank()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EsimProfileSubscription) return false
        if (smdpPlusAddress != other.smdpPlusAddress) return false
        if (activationCode != other.activationCode) return false
        if (confirmationCode != other.confirmationCode) return false
        if (encodedActivationCode != other.encodedActivationCode) return false
        return true
    }

    /**
     * Uses the same four fields as equals, so equal subscriptions hash alike.
     */
    override fun hashCode(): Int = java.util.Objects.hash(smdpPlusAddress, activationCode, confirmationCode, encodedActivationCode)

    override fun toString(): String {
        return "EsimProfileSubscription(smdpPlusAddress=$smdpPlusAddress, activationCode=$activationCode, confirmationCode=$confirmationCode, encodedActivationCode=$encodedActivationCode)"
    }
}
