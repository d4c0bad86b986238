/*
 * Holds the JSON-bound activation options of a package item: an optional price override and an
 * activation type read from lowercase names. Equality and hashing both use only these two fields,
 * so equal options always hash alike.
 */
package com.zallatia.dentcore.model.packageitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageItemActivationOptions {
    @JsonProperty("price_override")
    var priceOverride: String? = null

    /**
     * Defaults to BUY when the JSON omits activation_type.
     */
    @JsonProperty("activation_type")
    var activationType: ActivationType = ActivationType.BUY

    enum class ActivationType {
        @JsonProperty("buy") BUY,
        @JsonProperty("activate") ACTIVATE
    }

    /**
     * Equal when type and price override match; two null overrides count as equal.
     */
    override fun equals(other: Any?): Boolean {
        // A null or any other type fails the safe cast and yields false.
        val otherActivationOptions = other as? PackageItemActivationOptions ?: return false
        if (this.activationType != otherActivationOptions.activationType) return false
        if (this.priceOverride != otherActivationOptions.priceOverride) return false
        return true
    }

    override fun hashCode(): Int {
        var result = activationType.hashCode()
        // A null override adds 0, matching equals, where two null overrides are equal.
        result = 31 * result + (priceOverride?.hashCode() ?: 0)
        return result
    }
}
