/*
 * Deserialized from JSON, an offer holds a token amount and a list of price offers, each with
 * payment details billed in some currency. Every lookup walks priceOffers in order and stops at
 * the first match. Prices are found by currency code alone, while the offer and its detail are
 * found by payment route plus currency. Unknown JSON fields are ignored.
 */
package com.zallatia.dentcore.model.tokenoffer

import app.balance.PriceFormatter

import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOffer {

    var id: Int = 0
    @JsonProperty("asset")
    var asset: AssetType? = null

    @JsonProperty("top_deal")
    var isTopDeal: Boolean = false
    @JsonProperty("size")
    var tokenAmount: Double = 0.0
    @JsonProperty("offers")
    var priceOffers: List<TokenOfferPrice>? = null

    @JsonProperty("dentBalanceDeductible")
    var isDentBalanceDeductible: Boolean = false
    @JsonProperty("includedVoucher")
    var includedVoucherCode: String? = null

    fun tokenAmountString(): String {
        return PriceFormatter.formatTokenAmount(tokenAmount)
    }

    // Without a category the offer's full price is used, otherwise the price of the matching detail item.
    private fun findPrice(currencyOffer: TokenOfferPrice, details: List<TokenOfferPriceDetails>, currencyCode: String, category: TokenOfferPriceDetail.Category? = null): Price? {
        // The first detail billed in currencyCode decides the result. A detail whose items lack
        // the category is skipped, but a matching item with no prices ends the search with null.
        for (detail in details) {
            if (detail.billingPrice?.currencyCode == currencyCode && category == null) {
                val prices = currencyOffer.fullPrices ?: return null
                // Null if the full prices hold no entry in currencyCode, even when a
                // detail is billed in it.
                return prices.firstOrNull { it.currencyCode == currencyCode }
            } else if (detail.billingPrice?.currencyCode == currencyCode) {
                val items = detail.items ?: continue
                val item = items.firstOrNull { it.category == category }
                        ?: continue
                val prices = item.prices ?: return null
                return prices.firstOrNull { it.currencyCode == currencyCode }
            }
        }
        return null
    }

    fun details(currency: Currency): TokenOfferPriceDetails? {
        // Uses the same route and currency test as priceOffer, so the detail returned lies inside
        // the offer that method picked.
        val priceOffer = this.priceOffer(currency) ?: return null
        val details = priceOffer.details ?: return null
        for (detail in details) {
            // A null paymentOption matches only a detail whose type is null, and a null
            // currencyCode matches only a detail with no billing currency code.
            if (detail.type != currency.paymentOption?.apiRoute) continue
            if (detail.billingPrice?.currencyCode != currency.currencyCode) continue
            return detail
        }
        return null
    }

    /**
     * Returns the result from the first offer whose details yield a price. Example: with offers A
     * and B both billed in EUR and no category, A's EUR full price wins when A has one, even if B
     * has one too.
     */
    fun price(currencyCode: String, category: TokenOfferPriceDetail.Category? = null): Price? {
        val priceOffers = priceOffers ?: return null
        for (offer in priceOffers) {
            val details = offer.details ?: continue
            val price = findPrice(offer, details, currencyCode, category)
            if (price != null) return price
        }
        return null
    }

    fun priceOffer(currency: Currency): TokenOfferPrice? {
        val priceOffers = priceOffers ?: return null
        for (offer in priceOffers) {
            val details = offer.details ?: continue
            val price = priceOffer(currency, offer, details)
            if (price != null) return price
        }
        return null
    }

    /**
     * Once any of its details matches, returns the offer passed in, not the detail.
     */
    private fun priceOffer(currency: Currency, priceOffer: TokenOfferPrice, details: List<TokenOfferPriceDetails>): TokenOfferPrice? {
        for (detail in details) {
            if (detail.type != currency.paymentOption?.apiRoute) continue
            if (detail.billingPrice?.currencyCode != currency.currencyCode) continue
            return priceOffer
        }
        return null
    }

    /**
     * Only the currency code is used, so the payment option is ignored and the full price is
     * returned, not a category item.
     */
    fun price(currency: Currency): Price? {
        val code = currency.currencyCode ?: return null
        return price(code)
    }
}
