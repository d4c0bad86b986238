/*
 * Maps a price from JSON, with an amount, a currency code and descriptive fields. It formats
 * itself through CurrencyFormats and compares equal to another price when every field matches.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.util.CurrencyFormats
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Price {

    var category: String? = null

    @JsonProperty("currency")
    var currencyCode: String = ""
    var currencyName: String? = null

    @JsonProperty("detail")
    var details: String? = null

    var name: String? = null

    /**
     * Null means no precision was given, and formatting then falls back to two decimals.
     */
    var decimals: Int? = null

    @JsonProperty("price")
    var amount:Double = 0.0

    /**
     * Jackson uses this no-argument constructor to create the object before it sets properties.
     */
    constructor() {

    }

    constructor(amount: Double, currency: String, decimals: Int) : this() {
        this.amount = amount
        this.currencyCode = currency
        this.decimals = decimals
    }

    /**
     * Either formatted value (10$) or 10
     */
    fun shortDescription(addCurrency:Boolean = true): String {
        // For example, amount 10.0 with decimals null is formatted with 2 decimals. addCurrency
        // decides whether the currency appears.
        return CurrencyFormats.formatter.format(amount, currencyCode, decimals ?: 2, addCurrency)
    }

    /**
     * Two prices are equal only if all seven fields match.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Price -> {
                if (amount != other.amount) { return false }
                if (name != other.name) { return false }
                if (currencyName != other.currencyName) { return false }
                if (details != other.details) { return false }
                if (category != other.category) { return false }
                if (currencyCode != other.currencyCode) { return false }
                if (decimals != other.decimals) { return false }
                true
            }
            else -> false
        }
    }

}
