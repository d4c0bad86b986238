/*
 * A balance row read from JSON, where the currency key fills currencyCode. shortDescription
 * returns null unless both value and currency are set, and it uses 2 decimals when none are given.
 * For example, 12.5 with EUR and no decimals reaches the formatter with 2 decimals.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.util.CurrencyFormatter
import com.fasterxml.jackson.annotation.JsonProperty

class Balance : Row() {
    @JsonProperty("currency")
    var currencyCode: String? = null

    var decimals: Int? = null

    var value: Double? = null

    fun shortDescription(addCurrency: Boolean = true): String? {
        val balance = value?.let { doubleValue ->
            currencyCode?.let { currencyCode ->
                val decimalValue = decimals ?: 2
                CurrencyFormatter.format(doubleValue, currencyCode, decimalValue, addCurrency)
            }
        }

        return balance
    }

    override fun toString(): String {
        return shortDescription() ?: super.toString()
    }
}
