/*
 * Carrier balance for a data plan, with available, selling, pending and reserved amounts plus unit
 * conversions. Two values are derived from the available and selling amounts.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ContractBalanceItem: DataPlan() {
    @JsonProperty("carrier")
    var carrier: Carrier? = null

    @JsonProperty("available")
    var available: Double? = null

    @JsonProperty("selling")
    var selling: Double? = null

    @JsonProperty("pending")
    var pending: Double? = null

    @JsonProperty("reserved")
    var reservedTraffic: Double? = null

    @JsonProperty("conversions")
    var conversions: List<UnitConversion>? = null

    /**
     * Null unless both available and selling are set.
     */
    val sumAvailableAndSelling: Double?
        get() {
            available?.let { a ->
                return selling?.let { s ->
                    a + s
                }
            }
            return null
        }

    /**
     * Gives the share that is selling: available 30 and selling 10 gives 10 / 40 = 0.25. A zero
     * total gives 0.0 rather than dividing by zero, and a missing amount gives null.
     */
    val sellingProgress: Double?
        get() {
            selling?.let { s ->
                return sumAvailableAndSelling?.let { as_ ->
                    if (as_ == 0.0) {
                        0.0
                    } else {
                        s / as_
                    }
                }
            }
            return null
        }
}
