/*
 * Maps a JSON token entry onto a mutable object, ignoring unknown keys, and formats its amount as
 * plain digits. Equality compares id and amount only, while the hash uses id alone, so tokens that
 * are equal always hash alike.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.text.NumberFormat

@JsonIgnoreProperties(ignoreUnknown = true)
class DentToken() {

    var asset: String? = null

    @JsonProperty("ticker")
    var unit: String? = null

    /**
     * Stays -1 when asset_id is absent from the JSON.
     */
    @JsonProperty("asset_id")
    var id: Int = -1

    @JsonProperty("balance")
    var amount: Double = 0.0

    constructor(amount: Double) : this() {
        this.amount = amount
    }

    /** The amount as plain digits, without grouping separators. */
    fun amountString(): String = NumberFormat.getInstance().apply { isGroupingUsed = false }.format(amount)

    /**
     * The unit and asset fields play no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        val token = other as? DentToken
            ?: return false

        if (id != token.id) {
            return false
        }

        if (amount != token.amount) {
            return false
        }

        return true
    }

    override fun hashCode(): Int = id
}
