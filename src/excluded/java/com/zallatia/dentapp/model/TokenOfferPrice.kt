/*
 * Holds one currency's price for an offer as Jackson deserializes it, keeping the currency code,
 * amount and decimals as separate raw fields that totalPrice joins into a Price each time it is
 * read. Unknown JSON keys are ignored, and a list of price details is stored beside them.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPrice {

    var name: String? = null

    @JsonProperty("currency")
    var rawTotalPriceCurrencyCode: String? = null

    @JsonProperty("price")
    var rawTotalPriceAmount: Double? = null

    @JsonProperty("decimals")
    var rawTotalPriceDecimals: Int? = null

    var details: List<TokenOfferPriceDetails>? = null


    /**
     * Computed from the three raw fields on each read; null if any one of them is missing.
     */
    var totalPrice: Price? = null
        get() {
            val amount = rawTotalPriceAmount ?: return null
            val currencyCode = rawTotalPriceCurrencyCode ?: return null
            val decimals = rawTotalPriceDecimals ?: return null

            return Price(amount, currencyCode, decimals)
        }
        set(totalPriceDetails) {
            field = totalPriceDetails
        }

    /**
     * Compares the name and raw price fields only; details are not considered.
     */
    override fun equals(other: Any?): Boolean {
        // A null argument, or one of another type, fails the safe cast and gives false.
        val that = other as? TokenOfferPrice ?: return false

        if (name != that.name)
            return false
        if (rawTotalPriceAmount != that.rawTotalPriceAmount)
            return false
        if (rawTotalPriceCurrencyCode != that.rawTotalPriceCurrencyCode)
            return false
        return rawTotalPriceDecimals == that.rawTotalPriceDecimals
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals, so equal offers hash alike; with every field null
        // the result is 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (rawTotalPriceAmount?.hashCode() ?: 0)
        result = 31 * result + (rawTotalPriceCurrencyCode?.hashCode() ?: 0)
        result = 31 * result + (rawTotalPriceDecimals ?: 0)
        return result
    }
}
