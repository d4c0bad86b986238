package app.balance

import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.MarketQuotesData
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.price.PriceFormatResult

/**
 * Pure-logic price text utilities.
 * No Android dependencies.
 */
object PriceTextFormatter {

    val shared: PriceTextFormatter get() = this

    /**
     * Converts an amount into its USD equivalent using the latest price of the first
     * exchange market, then formats the result as a USD price string.
     *
     * @param amount The amount to convert
     * @param marketQuotes Market quotes data containing exchange rates
     * @return Formatted USD string prefixed with "≈ "
     */
    fun formatUsdEquivalent(
        amount: Double?,
        marketQuotes: MarketQuotesData?
    ): String {
        // Missing quotes give a rate of 0, and a null amount counts as 0. Either way the result is
        // a formatted zero, not an error. For example, 1000 at a rate of 0.0012 is 1.2 and shows
        // as 1.20.
        val rate = marketQuotes?.exchangeMarkets?.firstOrNull()?.latestPrice ?: 0.0
        val usdAmount = rate * (amount ?: 0.0)
        val usdPrice = Price().apply {
            this.amount = usdAmount
            currencyCode = "USD"
            decimals = 2
            type = Currency.CurrencyType.FIAT_MONEY
        }
        return "≈ " + formatPriceText(usdPrice)
    }

    /**
     * Formats a Price object respecting its type.
     *
     * @param price The price to format
     * @param maximumFractionDigits Maximum fraction digits (defaults to price.decimals, then 2)
     * @param minimumFractionDigits Minimum fraction digits (defaults to price.decimals, then 2)
     * @param addCurrency Whether to include the currency symbol
     * @return Formatted price string
     */
    fun formatPriceText(
        price: Price,
        maximumFractionDigits: Int? = null,
        minimumFractionDigits: Int? = null,
        addCurrency: Boolean = true,
        useThousandsDelimited: Boolean = true,
    ): String {
        val priceFormat = PriceFormat(
            price.type,
            price.currencyCode,
            maximumFractionDigits ?: price.decimals ?: 2,
            minimumFractionDigits ?: price.decimals ?: 2,
            useThousandsDelimited
        )
        val priceFormatResult = PriceFormatter.formatWithFormat(price, priceFormat)
        val detailed = priceFormatResult as? PriceFormatResult.Detailed
        // A result that is not Detailed yields an empty string in both modes.
        return if (addCurrency) detailed?.result ?: "" else detailed?.formattedAmount ?: ""
    }
}
