/*
 * Holds account preferences and carrier details parsed from JSON, skipping unknown keys. The flat
 * carrier fields are rebuilt into one Carrier object when asked for.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AccountSettings {
    @JsonProperty("newsletterEnabled")
    var newsletterEnabled: Boolean? = null

    @JsonProperty("trackingEnabled")
    var trackingEnabled: Boolean? = null

    /**
     * The Kotlin name differs from its JSON key, so renaming the property alone leaves the key
     * unchanged.
     */
    @JsonProperty("braze")
    var appBoyEnabled: Boolean? = null

    @JsonProperty("transactionHistoryEnabled")
    var transactionHistoryEnabled: Boolean? = null

    @JsonProperty("packageTradingEnabled")
    var packageTradingEnabled: Boolean? = null

    @JsonProperty("carrier_id")
    var carrierId: Int? = null

    @JsonProperty("carrier_name")
    var carrierName: String? = null

    @JsonProperty("carrier_country_code")
    var carrierCountryCode: String? = null

    @JsonProperty("carrier_imageUrl")
    var carrierImageUrlString: String? = null

    /**
     * Returns null unless id, name and country code are all set, while the image URL may stay
     * null. Each read builds a new Carrier, so edits to it are not written back here.
     */
    val carrier: Carrier?
        get() {
            val id = carrierId ?: return null
            val name = carrierName ?: return null
            val country = carrierCountryCode ?: return null
            return Carrier().also {
                it.id = id
                it.name = name
                it.countryCode = country
                it.imageUrlString = carrierImageUrlString
            }
        }
}
