/*
 * Turns amounts into display strings for fiat money, crypto currencies, tokens, data traffic and
 * plain numbers. Price entry points resolve a PriceFormat and reach formatByType, which branches
 * on currency type: formatFiat uses java.text currency formatting for known ISO codes, and
 * formatCrypto uses number formatting with the code added as a suffix. Number paths go through
 * formatNumberValue and formatTrimmed, which format to a fixed digit count and then strip trailing
 * zeros unless a fixed count was requested. The object holds no state, and the locale falls back
 * to the JVM default wherever none is given.
 */
package app.balance

import app.log.Logger
import com.zallatia.dentcore.model.Currency.CurrencyType
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.RoundingOption
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.price.PriceFormatResult
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow

object PriceFormatter {

    /**
     * Returns a currency format for ISO currencies (in the user's Locale if given),
     * a plain number format otherwise.
     */
    private fun createNumberFormat(
        forISOCurrency: Boolean,
        userLocale: Locale?
    ): NumberFormat {
        return if (forISOCurrency) {
            if (userLocale != null) {
                NumberFormat.getCurrencyInstance(userLocale)
            } else {
                NumberFormat.getCurrencyInstance()
            }
        } else {
            // The plain number format ignores userLocale and always uses the default locale.
            NumberFormat.getNumberInstance()
        }
    }

    private fun formatFixed(value: Double, locale: Locale, digits: Int): String? {
        return try {
            // The comma flag adds locale grouping and the precision is exact, e.g. 1234.5 with 2
            // digits in Locale.US gives "1,234.50"; a format error is logged and becomes null.
            String.format(locale, "%,.${digits}f", value)
        } catch (e: Exception) {
            Logger.logStackTrace(e)
            null
        }
    }

    private fun formatFiat(
        amount: Double,
        currencyCode: String,
        decimals: Int,
        minimumDecimals: Int,
        useThousandsDelimiter: Boolean,
        userLocale: Locale?,
        addSignum: Boolean,
    ): PriceFormatResult.Detailed {
        // The sign is computed once so that the normal path and the fallback path both carry it.
        val signPrefix = signPrefix(amount, addSignum)

        var fiatPriceString: String
        var displayCurrencyCode: String?
        var amountWithoutCurrency: String
        try {
            // Known codes get java.util.Currency handling; any other code is formatted as a bare
            // number with no symbol.
            val isISOCurrency = CountryNames.isKnownCurrency(currencyCode)

            val fiatFormat = createNumberFormat(isISOCurrency, userLocale)
            fiatFormat.isGroupingUsed = useThousandsDelimiter

            val isoCurrency: Currency? = if (isISOCurrency) Currency.getInstance(currencyCode) else null
            // Setting the currency can reset the format's fraction digits, so the digit limits
            // below must be set after it.
            isoCurrency?.let { fiatFormat.currency = it }
            fiatFormat.minimumFractionDigits = minimumDecimals
            fiatFormat.maximumFractionDigits = decimals

            fiatPriceString = signPrefix + fiatFormat.format(amount)
            displayCurrencyCode = if (userLocale != null) {
                isoCurrency?.getSymbol(userLocale)
            } else {
                isoCurrency?.symbol
            }
            // Strips the symbol to get the bare amount, e.g. "$1,234.50" becomes "1,234.50"; a
            // sign prefix stays, so "+$1.00" becomes "+1.00".
            amountWithoutCurrency = fiatPriceString.replace(displayCurrencyCode ?: currencyCode, "").trim()
        } catch (ex: Exception) {
            Logger.logWarning("Unable to create fiat price formatter for current locale")

            // The fallback uses Double.toString, ignoring decimals and locale, e.g. 1.5 with sign
            // gives "+1.5 " followed by the code.
            amountWithoutCurrency = amount.toString()
            fiatPriceString = signPrefix + amountWithoutCurrency + " " + currencyCode
            displayCurrencyCode = currencyCode
        }

        return PriceFormatResult.Detailed(
            result = fiatPriceString,
            formattedAmount = amountWithoutCurrency,
            currencySymbol = displayCurrencyCode ?: currencyCode,
            currencyCode = currencyCode,
            amount = amount
        )
    }

    private fun formatTrimmed(
        value: Double,
        amountAfterComma: Int?,
        maxPrecision: Int?,
        customLocale: Locale?
    ): String? {
        // With neither count given, up to 4 fraction digits are shown.
        val precision = maxPrecision ?: 4
        val hasAmountAfterComma = amountAfterComma != null
        // A fixed count wins over maxPrecision, and only a fixed count stops the zero trimming
        // below.
        val digits = amountAfterComma ?: precision

        // Positive values below the smallest displayable step are raised to that step
        var num = value
        // With 4 digits, 0.00003 is raised to 0.0001 so it shows as "0.0001" rather than "0";
        // negative values are left as they are.
        val minWorking = 10.0.pow((0 - digits).toDouble())
        if (num < minWorking && num > 0.0) num = minWorking

        val loc = customLocale ?: defaultLocale()
        val dec = decimalSeparatorFor(loc)

        val s = formatFixed(num, loc, digits)

        return if (s == null) {
            null
        } else if (!s.contains(dec) || hasAmountAfterComma) {
            s
        } else {
            // Trims zeros, then a dangling separator: "1.5000" gives "1.5", and "1,000.0000" gives
            // "1,000".
            s.trimEnd { it == '0' }.trimEnd { it == dec }
        }
    }

    /**
     * Removes trailing zeros of the decimal portion.
     */
    fun trimTrailingZeros(
        amountString: String,
        minimumDecimals: Int,
        userLocale: Locale?
    ): String {
        val sep = decimalSeparatorFor(userLocale ?: defaultLocale())
        if (!amountString.contains(sep)) return amountString
        // Index of the first fraction digit; the loop below keeps at least minimumDecimals digits
        // after it.
        val decStart = amountString.indexOf(sep) + 1
        var result = amountString
        // With minimumDecimals 1, "1.2300" becomes "1.23"; with 0, "5.000" becomes "5." and then
        // "5" on the next step.
        while (result.length - decStart > minimumDecimals && result.last() == '0') {
            result = result.dropLast(1)
        }
        return if (result.last() == sep) result.dropLast(1) else result
    }

    fun round(value: Double, roundingOption: RoundingOption? = null, maximumFractionDigits: Int? = null): Double {
        // BigDecimal.valueOf takes the value's decimal form, not its exact binary value, so
        // decimal halfway cases stay halfway. For example, 1.005 with HalfUp to 2 digits gives 1.01.
        var decimal = BigDecimal.valueOf(value)
        if (roundingOption != null) {
            // Without maximumFractionDigits the value is rounded to a whole number, e.g. 2.5 with
            // HalfEven gives 2.0.
            decimal = decimal.setScale(maximumFractionDigits ?: 0, toRoundingMode(roundingOption))
        }
        return decimal.toDouble()
    }

    fun toRoundingMode(roundingOption: RoundingOption?): RoundingMode? {
        // A null option maps to null, and each option maps to the RoundingMode of the same name.
        return when (roundingOption) {
            null -> null
            RoundingOption.Up -> RoundingMode.UP
            RoundingOption.Down -> RoundingMode.DOWN
            RoundingOption.Ceiling -> RoundingMode.CEILING
            RoundingOption.Floor -> RoundingMode.FLOOR
            RoundingOption.HalfUp -> RoundingMode.HALF_UP
            RoundingOption.HalfDown -> RoundingMode.HALF_DOWN
            RoundingOption.HalfEven -> RoundingMode.HALF_EVEN
        }
    }

    fun formatAmount(value: Double): String {
        // Whole numbers pass this test, e.g. 3.0 gives 30 rem 10 = 0 and prints as "3" with no
        // separator; 3.05 gives 0.5 and goes to the trimmed path with up to 4 digits.
        if ((value * 10.0).rem(10.0) == 0.0 ) {
            return BigDecimal(value).toPlainString()
        }
        return formatNumberValue(value) ?: ""
    }

    fun formatCrypto(
        amount: Double,
        currencyCode: String,
        decimals: Int,
        minimumDecimals: Int,
        useThousandsDelimiter: Boolean,
        userLocale: Locale?,
        addSignum: Boolean = false
    ): PriceFormatResult.Detailed? {
        var decimals = decimals
        // Decimals is passed as the fixed count, so digits are never trimmed here and maxPrecision
        // has no effect; grouping is removed afterwards by deleting the locale's grouping
        // character.
        val amountString = formatNumberValue(amount, decimals, minimumDecimals, userLocale)
            ?.let { if (useThousandsDelimiter) it else it.replace(DecimalFormatSymbols.getInstance(userLocale ?: defaultLocale()).groupingSeparator.toString(), "") }
        // The trimming floor is the smaller of decimals and minimumDecimals, e.g. 1.5 with
        // decimals 8 and minimum 2 gives "1.50000000", which is trimmed to "1.50".
        decimals = decimals.coerceAtMost(minimumDecimals)
        val signum = signPrefix(amount, addSignum)
        // A failed number format yields null for the whole result.
        return amountString?.let {
            val displayAmount = trimTrailingZeros(
                it, decimals, userLocale
            )
            PriceFormatResult.Detailed(
                result = "${signum}${displayAmount} $currencyCode",
                formattedAmount = displayAmount,
                currencySymbol = currencyCode,
                currencyCode = currencyCode,
                amount = amount
            )
        }
    }

    fun formatToken(dentToken: DentToken?, customLocale: Locale? = null): PriceFormatResult.Detailed? {
        // A null token gives a null amount, so the result is null.
        return formatByType(dentToken?.amount, PriceFormat.createDentFormat(), customLocale)
    }

    /**
     * Formats the Price by taking into account the defined price format.
     * @param price price object to be formatted
     * @param userLocale optional localization parameter
     */
    fun formatPrice(price: Price?, userLocale: Locale? = null, addSignum: Boolean = false): PriceFormatResult? {
        if (price == null) return null
        // A price of UNKNOWN type has no format and yields null.
        val priceFormat = createPriceFormat(price) ?: return null
        return formatWithFormat(price, priceFormat, userLocale, addSignum)
    }

    fun formatCurrency(amount: Double, currencyCode: String, decimals: Int, minimumDecimals: Int, addCurrency: Boolean): String {
        return try {
            var currencyFormat = NumberFormat.getCurrencyInstance()
            var addSpace = ""
            val isISOCurrency = CountryNames.isKnownCurrency(currencyCode)
            // The currency instance is kept only when the code is a known ISO code and addCurrency
            // is set.
            if (!addCurrency || !isISOCurrency) {
                currencyFormat = NumberFormat.getNumberInstance()
            }
            currencyFormat.isGroupingUsed = false
            if (isISOCurrency) {
                currencyFormat.currency = Currency.getInstance(currencyCode)
            } else if (addCurrency) {
                // A non-ISO code is put in front, e.g. "ABC 12.5".
                addSpace = "$currencyCode "
            }
            // Digit limits are set last so they override any digits taken from the currency.
            currencyFormat.apply {
                minimumFractionDigits = minimumDecimals
                maximumFractionDigits = decimals
            }
            "$addSpace${currencyFormat.format(amount)}"
        } catch (e: Exception) {
            "${amount} $currencyCode"
        }
    }

    fun formatByType(
        amount: Double?,
        priceFormat: PriceFormat?,
        userLocale: Locale? = null,
        addSignum: Boolean = false
    ): PriceFormatResult.Detailed? {
        // A missing amount or format yields null.
        return if (amount == null || priceFormat == null) {
            null
        } else {
            when (priceFormat.currencyType) {
                CurrencyType.FIAT_MONEY -> formatFiat(
                    amount = amount,
                    currencyCode = priceFormat.currencyCode,
                    decimals = priceFormat.decimals,
                    minimumDecimals = priceFormat.minimumDecimals,
                    useThousandsDelimiter = priceFormat.useThousandsDelimiter,
                    userLocale = userLocale,
                    addSignum = addSignum
                )
                CurrencyType.CRYPTO_CURRENCY -> formatCrypto(
                    amount = amount,
                    currencyCode = priceFormat.currencyCode,
                    decimals = priceFormat.decimals,
                    minimumDecimals = priceFormat.minimumDecimals,
                    useThousandsDelimiter = priceFormat.useThousandsDelimiter,
                    userLocale = userLocale,
                    addSignum = addSignum
                )
                CurrencyType.UNKNOWN -> {
                    Logger.logWarning("Unknown currency type detected in price format: $priceFormat")
                    null
                }
            }
        }
    }

    fun formatEightDecimals(value: Double): String {
        // Uses the English locale with grouping off and exactly 8 digits, e.g. 1.5 gives
        // "1.50000000".
        val numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
        numberFormat.isGroupingUsed = false
        numberFormat.minimumFractionDigits = 8
        numberFormat.maximumFractionDigits = 8
        return numberFormat.format(value)
    }

    fun formatTokenAmount(tokenAmount: Double): String {
        // Uses the default locale's number format, which allows at most 3 fraction digits, so
        // 1234.56789 gives "1234.568" in Locale.US.
        val numberFormat = NumberFormat.getInstance()
        numberFormat.isGroupingUsed = false
        return numberFormat.format(tokenAmount)
    }

    fun formatTraffic(value: Double, unit: DataPlan.TrafficUnit): String? {
        return when (unit) {
            // Megabytes show as whole numbers, and gigabytes show up to 2 trimmed digits, e.g. 1.5
            // gives "1.5" and 0.001 is raised to "0.01"; any other unit gives null.
            DataPlan.TrafficUnit.MEGABYTES -> formatNumberValue(value, amountAfterComma = 0)
            DataPlan.TrafficUnit.GIGABYTES -> formatNumberValue(value, maxPrecision = 2)
            else -> null
        }
    }

    fun formatNumberValue(
        value: Any?,
        amountAfterComma: Int? = null,
        maxPrecision: Int? = null,
        customLocale: Locale? = null
    ): String? {
        // Any Number is widened to Double, a String is parsed first, and any other type or null
        // yields null.
        return when (value) {
            is Number -> formatTrimmed(value.toDouble(), amountAfterComma, maxPrecision, customLocale)
            is String -> {
                // Parsing uses Locale.US, so '.' is the decimal mark and ',' is grouping; a failed
                // parse yields null.
                val nf = NumberFormat.getNumberInstance(Locale.US) // ensure '.' decimal separator
                val n = try { nf.parse(value.uppercase(Locale.getDefault())) } catch (e: Exception) { null }
                n?.let { formatTrimmed(it.toDouble(), amountAfterComma, maxPrecision, customLocale) }
            }
            else -> null
        }
    }

    /**
     * Creates the price format for the price's currency type, applying the price's decimals if set.
     */
    fun createPriceFormat(price: Price): PriceFormat? {
        val priceFormat = when (price.type) {
            CurrencyType.FIAT_MONEY -> PriceFormat.createDefaultFiatFormat(price.currencyCode)
            CurrencyType.CRYPTO_CURRENCY -> PriceFormat.createDefaultCryptoFormat(price.currencyCode)
            CurrencyType.UNKNOWN -> {
                Logger.logWarning("unable to create PriceFormat for price: $price")
                null
            }
        }
        // The price's decimals, truncated to Int, replace only the format's maximum digits; the
        // minimum stays at the default.
        price.decimals?.toInt()?.let { priceFormat?.decimals = it }
        return priceFormat
    }

    /**
     * Adds a '+' as prefix to values >= 0 when flag is set.
     * @param value the number to format.
     * @param addSignum the boolean which defines if the plus is added.
     */
    private fun signPrefix(value: Double, addSignum: Boolean): String {
        // Zero also gets the plus, so 0.0 is shown as "+" followed by the amount.
        return if (addSignum && value >= 0) "+" else ""
    }

    private fun defaultLocale(): Locale {
        return Locale.getDefault()
    }

    private fun decimalSeparatorFor(locale: Locale): Char {
        return DecimalFormatSymbols.getInstance(locale).decimalSeparator
    }

    /**
     * Reads the default locale, unlike decimalSeparatorFor, which takes an explicit locale.
     */
    fun decimalSeparator(): Char {
        return DecimalFormatSymbols.getInstance().decimalSeparator
    }

    fun formatWithFormat(
        price: Price?,
        priceFormat: PriceFormat?,
        userLocale: Locale? = null,
        addSignum: Boolean = false
    ): PriceFormatResult? {
        if (price == null) return null
        if (priceFormat == null) return null
        // The given format is used as is, so price.decimals is not applied here, unlike in
        // formatPrice.
        return formatByType(price.amount, priceFormat, userLocale, addSignum)
    }
}
