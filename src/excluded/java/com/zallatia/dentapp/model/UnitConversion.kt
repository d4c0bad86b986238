/*
 * Describes a conversion factor between two traffic units read from JSON, ignoring unknown keys.
 * All three values stay null when they are absent.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UnitConversion {
    @JsonProperty("from")
    var fromUnit: DataPlan.TrafficUnit? = null

    @JsonProperty("to")
    var toUnit: DataPlan.TrafficUnit? = null

    @JsonProperty("conversion")
    var conversion: Double? = null
}
