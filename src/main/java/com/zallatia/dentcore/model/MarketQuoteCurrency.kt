/*
 * Models one market quote: an inherited currency plus its symbol, product and price figures, read
 * from JSON with unknown fields ignored. Equality adds these quote fields to the base code, type
 * and payment option, while hashing stays inherited.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MarketQuoteCurrency : Currency() {

    @JsonProperty("symbol")
    var symbol: String? = null

    /**
     * The inherited currencyCode is also annotated with the JSON name "code".
     */
    @JsonProperty("code")
    var product: String? = null

    @JsonProperty("latest_price")
    var latestPrice: Double? = null

    @JsonProperty("price_change_24h")
    var priceChange24hInPercent: Double? = null


    /**
     * Compares the quote fields first, then the base code, type and payment option through
     * Currency.equals.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false

        // A plain Currency never equals a quote, even with matching code, type and payment option.
        if (other !is MarketQuoteCurrency) return false
        else if (this.priceChange24hInPercent != other.priceChange24hInPercent) return false
        else if (this.latestPrice != other.latestPrice) return false
        else if (this.product != other.product) return false
        else if (this.symbol != other.symbol) return false
        else if (!super.equals(other)) return false

        return true
    }

}
