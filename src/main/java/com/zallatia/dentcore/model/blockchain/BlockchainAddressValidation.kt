/*
 * Holds an address regular expression read by Jackson, which skips unknown fields, and checks
 * addresses against it; an empty pattern marks the rule invalid.
 */
package com.zallatia.dentcore.model.blockchain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class BlockchainAddressValidation {

    var pattern: String = ""

    val isValid: Boolean
        get() = pattern.isNotEmpty()

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as BlockchainAddressValidation

        if (pattern != other.pattern) return false

        return true
    }

    override fun hashCode(): Int {

        return pattern.hashCode()
    }

    fun matches(address: String?): Boolean {

        if (!isValid) {
            return false
        }

        if (address == null) {
            return false
        }

        // This is a whole-string match, so the pattern "0x[0-9a-f]+" rejects "ab0x1f"; the regex
        // is compiled again on each call.
        return pattern.toRegex().matches(address)
    }
}
