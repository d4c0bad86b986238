/*
 * Describes whether withdrawal is enabled, the level limits for it and a KYC provider,
 * deserialized from JSON or built with the four-argument constructor. Both level fields start at
 * sentinel values from the companion object. isValid reports whether both have moved off those
 * sentinels. Equality and hashing cover all four fields.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.kyc.KYCProvider
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalSettings {

    /**
     * A user level of 0 and a minimum level of Int.MAX_VALUE mark levels that were never set.
     */
    companion object {
        val invalidUserLevel: Int = 0
        val invalidMinLevel: Int = Int.MAX_VALUE
    }

    constructor()

    @JsonProperty
    var minLevel: Int = invalidMinLevel

    @JsonProperty
    var userLevel: Int = invalidUserLevel

    @JsonProperty
    var isEnabled: Boolean = false

    @JsonProperty
    var provider: KYCProvider? = null

    constructor(isEnabled: Boolean, minLevel: Int, userLevel: Int, provider: KYCProvider?) : this() {
        this.isEnabled = isEnabled
        this.minLevel = minLevel
        this.userLevel = userLevel
        this.provider = provider
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WithdrawalSettings

        if (isEnabled != other.isEnabled) return false
        if (minLevel != other.minLevel) return false
        if (userLevel != other.userLevel) return false
        if (provider != other.provider) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        result = 31 * result + minLevel
        result = 31 * result + userLevel
        result = 31 * result + (provider?.hashCode() ?: 0)
        return result
    }

    fun isValid(): Boolean {
        // For example, minLevel 2 with userLevel 1 passes. The defaults fail because Int.MAX_VALUE
        // is not below itself and 0 is not above 0.
        return ((minLevel < invalidMinLevel) && (userLevel > invalidUserLevel))
    }
}
