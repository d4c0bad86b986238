/*
 * A priced line item deserialized from JSON. It is itself a Price and adds a name, detail text, a
 * category, a usage and its own list of prices in several currencies. When no prices list is
 * given, its inherited price fields serve as the only entry. The category both labels the item and
 * lets an offer pick it out by kind.
 */
package com.zallatia.dentcore.model.tokenoffer

import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPriceDetail : Price() {
    @JsonProperty("name")
    var name: String? = null
    @JsonProperty("detail")
    var detail: String? = null
    @JsonProperty("category")
    var category: TokenOfferPriceDetail.Category? = null
    @JsonProperty("usage")
    var usage: TokenOfferPriceDetail.Usage? = null

    @JsonProperty("prices")
    var prices: List<Price>? = null
        get() {
            // Never null: each read with no stored list builds a new one-entry list from
            // legacyPrice.
            return field ?: listOf(legacyPrice())
        }
        set(value) {
            field = value?.sortedBy { it.sortIndex }
        }

    // Copies this detail's own price fields into a plain Price.
    private fun legacyPrice(): Price {
        val price = Price()
        price.currencyName = currencyName
        price.type = type

        price.amount = amount
        price.currencyCode = currencyCode
        price.decimals = decimals

        price.sortIndex = sortIndex

        return price
    }

    override fun equals(other: Any?): Boolean {
        other as? TokenOfferPriceDetail ?: return false
        // Usage is not compared. Prices is read through its getter, so a missing list compares by
        // its fallback entry.
        if (!super.equals(other)) return false
        if (name != other.name) return false
        if (detail != other.detail) return false
        if (category != other.category) return false
        if (prices != other.prices) return false

        return true
    }

    val isBonus: Boolean
        get() = category == Category.Bonus

    val isBase: Boolean
        get() = category == Category.Base

    val isTotal: Boolean
        get() = category == Category.Total

    val isFee: Boolean
        get() = category == Category.Fee

    /**
     * The first four values use lowercase JSON names, and the rest match their JSON names exactly.
     */
    enum class Category {
        @JsonProperty("base")
        Base,
        @JsonProperty("bonus")
        Bonus,
        @JsonProperty("fee")
        Fee,
        @JsonProperty("total")
        Total,

        @JsonProperty("MultiHeadlineDetailed")
        MultiHeadlineDetailed,
        @JsonProperty("MultiHeadline")
        MultiHeadline,
        @JsonProperty("MultiLineGray")
        MultiLineGray,
        @JsonProperty("SingleLineGray")
        SingleLineGray,
        @JsonProperty("MultiLineRed")
        MultiLineRed,
        @JsonProperty("SingleLineRed")
        SingleLineRed
    }

    enum class Usage {
        @JsonProperty("bonus")
        Bonus,
        @JsonProperty("fee")
        Fee,
        @JsonProperty("amount")
        Amount,
        @JsonProperty("total")
        Total,

        /**
         * Maps the JSON value unknown; there is no entry for any other unlisted value.
         */
        @JsonProperty("unknown")
        Unknown
    }
}
