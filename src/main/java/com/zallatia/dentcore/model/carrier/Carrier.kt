/*
 * Jackson-mapped carrier record. Unknown JSON fields are skipped. The ISO2 and ISO3 code lists
 * fall back to one-element arrays built from the private single-code fields when the payload has
 * no list. Callers can read the list form whichever shape the server sent.
 */
package com.zallatia.dentcore.model.carrier

import app.balance.CountryNames
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(
    ignoreUnknown = true
)
class Carrier() {
    var id = -1
    var name: String? = null
    var nameOverride: String? = null

    /**
     * Looks the name up from the single country_code field only, not from the list, so a carrier
     * that sent only country_codes passes null here.
     */
    fun getCountryName() = CountryNames.getCountryName(countryCode)

    // Falls back to the single country code when no list is set
    @JsonProperty(value = "country_codes")
    var countryCodes: Array<String>? = null
        get() = field ?: countryCode?.let { arrayOf(it) }

    @JsonProperty(value = "country_code")
    private var countryCode: String? = null

    /**
     * Uses the same fallback as countryCodes, built from country_code_iso3. A payload with one
     * ISO3 value and no list yields a one-element array.
     */
    @JsonProperty(value = "country_codes_iso3")
    var countryCodesAlpha3: Array<String>? = null
        get() = field ?: countryCodeAlpha3?.let { arrayOf(it) }

    @JsonProperty(value = "country_code_iso3")
    private var countryCodeAlpha3: String? = null

    @JsonProperty(value = "countryImageUrl")
    var countryImageUrlString: String? = null
    @JsonProperty(value = "imageUrl")
    var imageUrlString: String? = null

    override fun toString(): String {
        // Reads countryCodes through its getter, so a fallback single code shows up here too.
        return "$id $name ${countryCodes?.joinToString(",")} $imageUrlString"
    }
}
