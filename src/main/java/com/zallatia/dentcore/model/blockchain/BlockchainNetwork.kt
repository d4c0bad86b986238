/*
 * Describes a blockchain network read by Jackson, with its type, optional name, address rule and
 * icon URL. Jackson uses the no-argument constructor and the property setters, while the secondary
 * constructor fills the same fields for code.
 */
package com.zallatia.dentcore.model.blockchain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BlockchainNetwork() {

    var prefix: String? = null

    var type: BlockchainNetworkType = BlockchainNetworkType.Unknown

    /**
     * Bound to the JSON key "name"; read through description.
     */
    @field:JsonProperty("name")
    var nameInternal: String? = null

    var addressValidation: BlockchainAddressValidation? = null

    var iconUrl: String? = null

    constructor(
        type: BlockchainNetworkType,
        name: String? = null,
        addressValidation: BlockchainAddressValidation? = null,
        iconUrl: String? = null,
    ) : this() {
        this.type = type
        nameInternal = name
        this.addressValidation = addressValidation
        this.iconUrl = iconUrl
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as BlockchainNetwork

        // prefix is not compared, so networks that differ only in prefix are equal; hashCode uses
        // the same four fields.
        if (type != other.type) return false
        if (addressValidation != other.addressValidation) return false
        if (nameInternal != other.nameInternal) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    override fun hashCode(): Int {

        var result = type.hashCode()

        result = (31 * result + (addressValidation?.hashCode() ?: 0))
        result = (31 * result + (nameInternal?.hashCode() ?: 0))
        result = (31 * result + (iconUrl?.hashCode() ?: 0))

        return result
    }

    val description: String
        get() {

            // A null name gives the enum name, e.g. "Ethereum".
            return nameInternal ?: type.name
        }
}
