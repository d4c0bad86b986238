/*
 * A Jackson model of a token package and its price offers, one per currency. The lookup methods
 * scan priceOffers in list order and return the first match.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.text.NumberFormat

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOffer {

    var id: Int = 0

    @JsonProperty("top_deal")
    var isTopDeal: Boolean = false

    @JsonProperty("offers")
    var priceOffers: List<TokenOfferPrice>? = null

    @JsonProperty("size")
    var tokenAmount: Double = 0.toDouble()

    /**
     * With no category, returns the total price of the first offer in this currency. With a
     * category, it looks only in that offer's first details entry. If no item matches, it moves on
     * to the next offer in the same currency, but it returns null at once if the offer has no
     * details or items.
     */
    fun price(currencyCode: String, category: String? = null): Price? {


        if (priceOffers == null) return null
        for (price in priceOffers!!) {
            if (price.totalPrice?.currencyCode == currencyCode) {
                if (category != null) {
                    val items = price.details?.firstOrNull()?.items ?: return null
                    val item = items.find {
                        it.category == category
                    } ?: continue

                    return item
                }
                return price.totalPrice
            }
        }

        return null
    }

    fun price(currency: Currency): Price? {
        return price(currency.currencyCode ?: return null)
    }

    fun details(currency: Currency): TokenOfferPriceDetails? {
        if (priceOffers == null)
            return null

        for (price in priceOffers!!) {
            val details = price.details ?: continue
            // Matches on rawTotalPriceCurrencyCode rather than totalPrice's code, then takes the
            // first detail whose type equals the payment option's apiRoute.
            if (price.rawTotalPriceCurrencyCode == currency.currencyCode) {
                for (detail in details) {
                    if (detail.type == currency.paymentOption?.apiRoute) {
                        return detail
                    }
                }
            }
        }

        return null
    }

    fun tokenAmountString(): String {
        val format = NumberFormat.getInstance()
        // With grouping off, 1500 formats as "1500" instead of "1,500", using the default locale.
        format.isGroupingUsed = false
        return format.format(tokenAmount)
    }
}
