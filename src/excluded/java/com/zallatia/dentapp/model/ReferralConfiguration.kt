/*
 * Maps referral settings from JSON: an on/off flag and the amounts for the referrer and the
 * referee. Two helpers render those amounts as plain numbers.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.text.NumberFormat

@JsonIgnoreProperties(ignoreUnknown = true)
class ReferralConfiguration {

    @JsonProperty("enabled") var isEnabled: Boolean = false
        set(value) = run { field = value }

    @JsonProperty("referrer_amount") var referrerAmount: Double = 0.0
        set(value) = run { field = value }

    @JsonProperty("referee_amount") var refereeAmount: Double = 0.0
        set(value) = run { field = value }

    /**
     * Referrer amount formatted without grouping separators.
     * Will return only for example "60"
     */
    fun referrerAmountString(): String {
        // getInstance follows the default locale, so 60.0 becomes "60" but 1234.5 becomes "1234.5"
        // or "1234,5" depending on locale. With grouping off, large values get no thousands
        // separators.
        val formatter = NumberFormat.getInstance()
        formatter.isGroupingUsed = false
        val amountString = formatter.format(this.referrerAmount)
        return amountString
    }

    /**
     * Referee amount formatted without grouping separators.
     * Will return only for example "60"
     */
    fun refereeAmountString(): String {
        // This works the same way as the referrer helper but formats refereeAmount.
        val formatter = NumberFormat.getInstance()
        formatter.isGroupingUsed = false
        val amountString = formatter.format(this.refereeAmount)
        return amountString
    }
}
