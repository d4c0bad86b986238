/*
 * Holds a KYC provider's name and level as Jackson fills them, with equality and hashing over both
 * fields, so two providers match only when name and level both agree.
 */
package com.zallatia.dentcore.model.kyc

import com.fasterxml.jackson.annotation.JsonProperty

class KYCProvider {
    @JsonProperty
    var name: String = ""
    @JsonProperty
    var level: Int = 0

    /**
     * Level defaults to 0, so a provider whose level is missing or zero (or negative) is invalid.
     */
    fun isValid() = level > 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KYCProvider

        if (name != other.name) return false
        if (level != other.level) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + level
        return result
    }
}
