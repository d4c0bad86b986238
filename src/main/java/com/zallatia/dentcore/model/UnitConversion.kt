/*
 * Describes one conversion between two traffic units as a source unit, a target unit and a factor,
 * read from the JSON keys from, to and conversion; unknown keys are ignored.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UnitConversion {
    /**
     * Unit conversion from [TrafficUnit]
     */
    @JsonProperty("from")
    var fromUnit: DataPlan.TrafficUnit? = null

    /**
     * Unit conversion to [TrafficUnit]
     */
    @JsonProperty("to")
    var toUnit: DataPlan.TrafficUnit? = null

    /**
     * Unit conversion factor value
     */
    @JsonProperty("conversion")
    var conversion: Double? = null

    /**
     * Leaves all three fields null so Jackson can create the object before filling it.
     */
    constructor()

    constructor(fromUnit: DataPlan.TrafficUnit, toUnit: DataPlan.TrafficUnit, conversion: Double) {
        this.fromUnit = fromUnit
        this.toUnit = toUnit
        this.conversion = conversion
    }
}
