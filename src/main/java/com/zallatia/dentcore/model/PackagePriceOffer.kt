/*
 * Holds a price offer for one package id: a legacy price in DENT plus an optional list of prices
 * in several currencies. The prices setter keeps the list ordered by sortIndex. When no list was
 * given, the getter builds a single DENT price from the legacy field, so priceInCurrency and
 * priceInDent work for both shapes of data. Equality and hashing use only the package id and the
 * legacy price.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PackagePriceOffer {
    @JsonProperty("package_id")
    var packageId: Int = 0

    @JsonProperty("price")
    var price: Double = 0.0
    @JsonProperty("price_change_24h")
    var priceChange24hInPercent: Double? = null

    // Falls back to a single DENT price built from the legacy price field
    @JsonProperty("prices")
    var prices: List<Price>? = null
        get() {
            return field ?: listOf(legacyPrice())
        }
        set(prices) {
            // sortedBy returns a new list and keeps equal indexes in their given order; null stays
            // null, so the getter falls back.
            field = prices?.sortedBy { it.sortIndex }
        }

    val unit: String = "DENT"

    var badges: List<Badge>? = null

    var seller: Seller? = null

    /**
     * For example, price 12.5 with no list gives one Price of 12.5 DENT with 8 decimals, which
     * priceInDent then returns.
     */
    private fun legacyPrice(): Price {
        val price = Price()
        price.currencyName = unit
        price.type = Currency.CurrencyType.CRYPTO_CURRENCY
        price.amount = this.price
        price.currencyCode = unit
        price.decimals = 8
        price.sortIndex = 0
        return price
    }

    override fun toString(): String {
        return "$packageId $price $unit"
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is PackagePriceOffer) return false
        val offer = other as PackagePriceOffer
        if (packageId != offer.packageId) return false
        if (price != offer.price) return false
        return true
    }

    override fun hashCode(): Int {
        // 0.0 and -0.0 are equal in equals, so both hash the same
        val priceHash = if (price == 0.0) 0 else price.hashCode()
        return 31 * packageId + priceHash
    }

    fun priceInCurrency(currencyCode: String): Price? {
        return prices?.find { it.currencyCode == currencyCode }
    }

    fun priceInDent(): Double? {
        return priceInCurrency("DENT")?.amount
    }
}
