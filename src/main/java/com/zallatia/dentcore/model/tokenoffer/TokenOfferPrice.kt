/*
 * A price option deserialized from JSON. Full prices come from a prices list or, failing that,
 * from flat price, currency and decimals fields. Deducted prices and deductions sit alongside
 * them, with their own detail list. The full and deducted lists are stored sorted by sortIndex.
 */
package com.zallatia.dentcore.model.tokenoffer

import app.balance.CountryNames
import app.balance.PriceFormatter

import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPrice {

    @JsonProperty("prices")
    var fullPrices: List<Price>? = null
        get() {
            // With no prices list stored, falls back to a one-entry list built from the flat
            // fields.
            return field ?: legacyFullPrice?.let { listOf(it) }
        }
        set(value) {
            field = value?.sortedBy { it.sortIndex }
        }
    @JsonProperty("deductedPrices")
    var deductedPrices: List<Price>? = null
        set(value) {
            field = value?.sortedBy { it.sortIndex }
        }
    @JsonProperty("deductions")
    var deductions: List<Price>? = null
    var details: List<TokenOfferPriceDetails>? = null

    @JsonProperty("price")
    private var rawFullPriceAmount: Double? = null
    @JsonProperty("currency")
    private var rawFullPriceCurrencyCode: String? = null
    @JsonProperty("decimals")
    private var rawFullPriceDecimals: Int? = null

    // Built from the flat price, currency and decimals fields; null if any of them is missing.
    private var legacyFullPrice: Price? = null
        get() {
            return Price(rawFullPriceAmount ?: return null,
                    rawFullPriceCurrencyCode ?: return null,
                    rawFullPriceDecimals ?: return null)
        }

    fun deductionPriceString(): String? {
        // Returns null when there are no deductions, and an empty string for an empty list.
        return deductions?.map { PriceFormatter.formatPrice(it, CountryNames.getDisplayLocale()) }?.joinToString(", ")
    }

    override fun equals(other: Any?): Boolean {
        // The details list takes no part in equality.
        other as? TokenOfferPrice ?: return false
        if (rawFullPriceAmount != other.rawFullPriceAmount) return false
        if (rawFullPriceCurrencyCode != other.rawFullPriceCurrencyCode) return false
        if (rawFullPriceDecimals != other.rawFullPriceDecimals) return false
        if (fullPrices != other.fullPrices) return false
        if (deductedPrices != other.deductedPrices) return false
        if (deductions != other.deductions) return false
        return true
    }

    /**
     * Hashes only the flat fields, which equals also compares, so equal objects still hash alike.
     */
    override fun hashCode(): Int =
        java.util.Objects.hash(rawFullPriceAmount, rawFullPriceCurrencyCode, rawFullPriceDecimals)
}
