/*
 * Turns prices into display strings by packing decimals, currency and delimiter options into a
 * PriceFormat and handing both to NumberFormatterUtil. createUSDPriceString works out a USD amount
 * and passes it through formatPrice.
 */
package com.zallatia.dentcore.util

import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.price.PriceFormatResult

object PriceUtil {

    fun createUSDPriceString(selectedPrice: Double?, marketQuotesData: MarketQuotesData?): String {
        // A null selected price, or a missing first market or latest price, counts as 0.0; for
        // example, 1.5 × 20000.0 gives 30000.0.
        val usdPrice = (marketQuotesData?.exchangeMarkets?.firstOrNull()?.latestPrice ?: 0.0) * (selectedPrice ?: 0.0)

        val priceInUsd = formatPrice(Price().apply {
            amount = usdPrice
            currencyCode = "USD"
            decimals = 2
            type = Currency.CurrencyType.FIAT_MONEY
        })

        return "≈ $priceInUsd"
    }

    fun formatPrice(price: Price, decimals: Int? = null, minimumDecimals: Int? = null, addCurrency: Boolean = true, useThousandsDelimited: Boolean = true): String {
        // An explicit argument takes precedence over price.decimals, which takes precedence over
        // 2.
        val priceFormat = PriceFormat(
            currencyType = price.type,
            decimals = decimals ?: price.decimals ?: 2,
            minimumDecimals = minimumDecimals ?: price.decimals ?: 2,
            currencyCode = price.currencyCode,
            useThousandsDelimiter = useThousandsDelimited
        )

        // Any result that is not Detailed, or a null field in it, gives an empty string.
        return NumberFormatterUtil.formatPrice(price, priceFormat).let {
            if (addCurrency) {
                return (it as? PriceFormatResult.Detailed)?.result?: ""
            } else {
                return (it as? PriceFormatResult.Detailed)?.formattedAmount?: ""
            }
        }
    }

}
