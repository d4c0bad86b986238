/*
 * Turns a balance row into display text: it builds a Price from the currency, value and decimals
 * and formats it with PriceFormatter. The sign is left out for non-negative values when
 * HidePositiveSign is set.
 */
package com.zallatia.dentcore.model

import app.balance.PriceFormatter

import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonProperty

class Balance : Row {
    enum class FormatterOption {
        @JsonProperty("hidePositiveSign")
        HidePositiveSign,
    }

    constructor() : super(null)

    @JsonProperty("currency")
    var currencyCode: String? = null
    var value: Double? = null
    var decimals: Int? = null
    var formatterOptions: List<FormatterOption>? = null


    /**
     * Keeps the sign unless HidePositiveSign is listed and the value is not negative. With the
     * option, 5.0 gives false and -5.0 gives true. A missing value or option list keeps the sign.
     */
    private fun addSignum(): Boolean {
        val value = value ?: return true
        val formatterOptions = formatterOptions ?: return true
        if (formatterOptions.contains(FormatterOption.HidePositiveSign)) {
            return value < 0
        }
        return true
    }

    fun formattedValue(): String {
        val decimals = decimals ?: 0
        // A null currencyCode becomes the text "null" here.
        val code = currencyCode.toString()
        val value = value ?: 0.0
        val addSignum = addSignum()
        // A null formatter result becomes an empty string.
        return PriceFormatter.formatPrice(
            Price(
                amount = value,
                currency = code,
                decimals = decimals
            ), addSignum = addSignum
        )?.result ?: ""
    }

    override fun toString(): String {
        return formattedValue() ?: super.toString()
    }
}
