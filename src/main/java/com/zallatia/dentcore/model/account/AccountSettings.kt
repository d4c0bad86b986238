/*
 * Holds an account's carrier fields and feature flags as read from JSON by Jackson, ignoring
 * unknown keys. getCarrier assembles a Carrier from the flat carrier fields.
 */
package com.zallatia.dentcore.model.account

import com.zallatia.dentcore.model.carrier.Carrier
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AccountSettings() {

    @JsonProperty("carrier_imageUrl")
    var carrierImageUrlString: String? = null

    @JsonProperty("carrier_name")
    var carrierName: String? = null

    @JsonProperty("carrier_country_code")
    var carrierCountryCode: String? = null

    @JsonProperty("carrier_id")
    var carrierId: Int? = null

    @JsonProperty("packageTradingEnabled")
    var tradingByPlanEnabled: Boolean? = null

    @JsonProperty("transactionHistoryEnabled")
    var transactionHistoryEnabled: Boolean? = null

    /**
     * Unlike the other flags, this one is non-null and stays true when the key is absent.
     */
    @JsonProperty("topUpTradingEnabled")
    var topUpTradingEnabled: Boolean = true

    @JsonProperty("newsletterEnabled")
    var newsletterEnabled: Boolean? = null

    /**
     * The JSON key "braze" fills appBoyEnabled.
     */
    @JsonProperty("braze")
    var appBoyEnabled: Boolean? = null

    @JsonProperty("trackingEnabled")
    var trackingEnabled: Boolean? = null

    fun getCarrier(): Carrier? {
        val id = this.carrierId
        val name = this.carrierName
        val countryCode = this.carrierCountryCode

        // Id, name and country code must all be set, while the image URL may stay null. Example:
        // carrierId 5 and a name but no country code gives null.
        if ((id != null) && (name != null) && (countryCode != null)) {
            val carrier = Carrier()
            carrier.id = id
            carrier.name = name
            // The single country code becomes a one-element array.
            carrier.countryCodes = arrayOf(countryCode)
            carrier.imageUrlString = this.carrierImageUrlString

            return carrier
        }

        return null
    }
}
