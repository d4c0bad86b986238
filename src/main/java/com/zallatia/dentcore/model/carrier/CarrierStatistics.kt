/*
 * Country and carrier counts parsed from JSON; either one stays null when its key is absent.
 */
package com.zallatia.dentcore.model.carrier

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CarrierStatistics {
    @JsonProperty("country_count")
    var countryCount: Int? = null

    @JsonProperty("carrier_count")
    var carrierCount: Int? = null
}
