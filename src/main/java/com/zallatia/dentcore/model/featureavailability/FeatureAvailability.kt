/*
 * Holds one feature's on/off state and the account status items that explain it, read from JSON
 * with unknown fields ignored. Equality compares the enabled flag, the type and the reasons list,
 * while the hash uses only the first two, so equal objects still hash alike.
 */
package com.zallatia.dentcore.model.featureavailability

import com.zallatia.dentcore.model.account.AccountStatusItem
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import util.ListEquality

@JsonIgnoreProperties(ignoreUnknown = true)
class FeatureAvailability() {

    var featureType: FeatureAvailabilityType? = null
    var enabled: Boolean = false
    var reasons: List<AccountStatusItem>? = null

    /**
     * The no-argument constructor leaves featureType null, while this one defaults it to Unknown.
     */
    constructor(
        featureType: FeatureAvailabilityType = FeatureAvailabilityType.Unknown,
        enabled: Boolean = false,
        reasons: List<AccountStatusItem>? = null
    ) : this() {
        this.featureType = featureType
        this.enabled = enabled
        this.reasons = reasons
    }

    override fun equals(other: Any?): Boolean {
        val otherObject = other as? FeatureAvailability ?: return false

        if (this.enabled != otherObject.enabled) return false
        if (this.featureType != otherObject.featureType) return false
        if (!ListEquality.equalLists(this.reasons, otherObject.reasons)) return false

        return true
    }

    /**
     * Reasons are left out of the hash, so objects that differ only in their reasons share a hash
     * but still compare unequal.
     */
    override fun hashCode(): Int = java.util.Objects.hash(enabled, featureType)

    /**
     * Without a type the type prefix is dropped, so enabled false with no reasons prints "false
     * null".
     */
    override fun toString(): String =
        featureType?.let {
            "${it} enabled: ${enabled}, reasons: ${reasons}"
        } ?: "${enabled} ${reasons}"

}
