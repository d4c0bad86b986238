/*
 * Holds the suggested price bounds for a package sale. Default, minimum and maximum fall back to
 * 0.0 and the step size to 1.0 when their keys are missing. The last, high and low selling prices
 * stay null when absent.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageSalePriceRecommendation {

    @JsonProperty("default")
    var defaultPrice: Double = 0.0
    @JsonProperty("min")
    var minimumPrice: Double = 0.0
    @JsonProperty("max")
    var maximumPrice: Double = 0.0

    @JsonProperty("step_size")
    var allowedPriceSteps: Double = 1.0 // minimum steps of 1

    @JsonProperty("last_price")
    var lastSellingPrice: Double? = null
    @JsonProperty("high")
    var highestSellingPrice: Double? = null
    @JsonProperty("low")
    var lowestSellingPrice: Double? = null
}
