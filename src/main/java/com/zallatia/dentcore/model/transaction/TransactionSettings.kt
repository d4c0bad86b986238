/*
 * Jackson-bound settings that add an on/off flag, a minimum contract term and a step size to
 * AmountRange.
 */
package com.zallatia.dentcore.model.transaction

import com.zallatia.dentcore.model.AmountRange
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionSettings: AmountRange() {
    var enabled: Boolean = false

    /**
     * Bound to the JSON key minimumTermOfContract, and null when that key is absent.
     */
    @JsonProperty("minimumTermOfContract")
    var minimumTermOfContractInMinutes: Int? = null

    var stepSize: Double? = null
}
