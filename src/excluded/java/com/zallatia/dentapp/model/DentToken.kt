/*
 * Holds a token balance read from JSON; id stays -1 when asset_id is absent, and equality compares
 * only id and amount.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.text.NumberFormat

@JsonIgnoreProperties(ignoreUnknown = true)
class DentToken {

    @JsonProperty("asset_id")
    var id: Int = -1
    var asset: String? = null
    @JsonProperty("ticker")
    var unit: String? = null
    @JsonProperty("balance")
    var amount: Double = 0.0


    override fun equals(other: Any?): Boolean {
        return (other as? DentToken)?.let {
            when {
                id != it.id -> false
                else -> when {
                    amount != it.amount -> false
                    else -> true
                }
            }
        } ?: false
    }


    /**
     * Formats with the default locale's decimal mark and no grouping, so 12345.5 prints as
     * "12345.5" in English and "12345,5" in German.
     */
    fun amountString(): String = NumberFormat.getInstance().apply { isGroupingUsed = false }.format(amount)
}
