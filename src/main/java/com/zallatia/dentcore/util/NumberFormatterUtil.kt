/*
 * Converts numeric amounts into display and transport strings: plain numbers, data-traffic sizes,
 * fiat and crypto prices, and fixed-precision values for network requests. Price calls resolve a
 * PriceFormat from a Price, choose the fiat or crypto path by currency type, and return a
 * PriceFormatResult.Detailed with the composed text, the bare amount, the symbol and the code. The
 * crypto path and the generic number filters share numberFilter/internalNumberFilter, which format
 * through String.format and then trim zeros using the locale's decimal separator. The object holds
 * no state; every locale lookup reads either the passed locale or the JVM default at call time.
 */
package com.zallatia.dentcore.util

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.RoundingOption
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.price.PriceFormatResult
import com.zallatia.dentcore.model.Currency.CurrencyType
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow

object NumberFormatterUtil {

    private fun currentLocale() = Locale.getDefault()

    /**
     * value * 10 % 10 is zero only when value has no fractional part, so 3.0 prints as "3" via
     * toInt, while 2.5 goes through numberFilter with up to 4 trimmed decimals and gives "2.5" in
     * an English locale.
     */
    fun amountString(value: Double): String =
        if (value * 10 % 10 == 0.0) {
            value.toInt().toString()
        } else {
            numberFilter(value).orEmpty()
        }

    /**
     * Megabytes use a fixed 0 decimals, so 12.6 gives "13"; gigabytes allow at most 2 decimals
     * with trailing zeros trimmed, so 1.50 gives "1.5". Any other unit gives null.
     */
    fun formatTrafficUnit(value: Double, unit: DataPlan.TrafficUnit) = when (unit) {
        DataPlan.TrafficUnit.MEGABYTES -> numberFilter(value, 0)
        DataPlan.TrafficUnit.GIGABYTES -> numberFilter(value, maxPrecision = 2)
        else -> null
    }

    fun formatPrice(
        amount: Double,
        currencyCode: String,
        decimals: Int,
        minimumDecimals: Int,
        addCurrency: Boolean,
    ): String = try {
        // The currency instance is kept only when addCurrency is set and
        // CountryUtil.isISOCountryCode accepts the code; otherwise a plain number instance is
        // used.
        var formatter = NumberFormat.getCurrencyInstance()
        var currencyType = ""
        val isCurrencyCode = CountryUtil.isISOCountryCode(currencyCode)
        // With addCurrency false and an accepted code, the currency is still assigned to the
        // number instance.
        if (!addCurrency || !isCurrencyCode) {
            formatter = NumberFormat.getNumberInstance()
        }
        formatter.isGroupingUsed = false
        if (isCurrencyCode) {
            formatter.currency = Currency.getInstance(currencyCode)
        } else if (addCurrency) {
            currencyType = "$currencyCode "
        }
        formatter.minimumFractionDigits = minimumDecimals
        formatter.maximumFractionDigits = decimals
        // Any exception, such as Currency.getInstance rejecting the code, falls back to the raw
        // Double text plus the code, e.g. "12.5 XYZ".
        currencyType + formatter.format(amount)
    } catch (exc: Exception) {
        "$amount $currencyCode"
    }

    private fun createSignStringForPositiveNumbers(value: Double, addSignum: Boolean): String {
        // Zero counts as positive, so addSignum turns 0.0 into "+0"; negative values keep the
        // formatter's own minus sign.
        return if (addSignum && value >= 0) {
            "+"
        } else {
            ""
        }
    }

    /**
     * @param userLocale Used in order to format the string according to the preferred locale.
     *
     */
    fun formatPrice(
        price: Price?,
        userLocale: Locale? = null,
        addSignum: Boolean = false,
    ): PriceFormatResult? {
        if (price == null) return null
        // A price whose type is UNKNOWN yields no format, so the whole call returns null.
        val priceFormat = priceFormatForPrice(price) ?: return null
        return formatPrice(price, priceFormat, userLocale, addSignum)
    }

    fun formatPrice(
        price: Price?,
        priceFormat: PriceFormat?,
        userLocale: Locale? = null,
        addSignum: Boolean = false,
    ): PriceFormatResult? {
        if (price == null) return null
        if (priceFormat == null) return null
        return formatPriceAmount(price.amount, priceFormat, userLocale, addSignum)
    }

    /**
     * @param userLocale Used in order to format the string according to the preferred locale.
     *
     */
    fun formatPriceAmount(
        amount: Double?,
        priceFormat: PriceFormat?,
        userLocale: Locale? = null,
        addSignum: Boolean = false,
    ): PriceFormatResult.Detailed? {
        if (amount == null || priceFormat == null) return null
        // Fiat and crypto share the PriceFormat fields but differ in output: fiat uses a locale
        // currency formatter and symbol, while crypto appends the raw code after the number.
        return when (priceFormat.currencyType) {
            CurrencyType.FIAT_MONEY -> formatFiatPrice(
                amount = amount,
                currencyCode = priceFormat.currencyCode,
                decimals = priceFormat.decimals,
                minimumDecimals = priceFormat.minimumDecimals,
                useThousandsDelimiter = priceFormat.useThousandsDelimiter,
                userLocale = userLocale,
                addSignum = addSignum,
            )

            CurrencyType.CRYPTO_CURRENCY -> formatCryptoPrice(
                amount = amount,
                currencyCode = priceFormat.currencyCode,
                decimals = priceFormat.decimals,
                minimumDecimals = priceFormat.minimumDecimals,
                useThousandsDelimiter = priceFormat.useThousandsDelimiter,
                userLocale = userLocale,
                addSignum = addSignum,
            )

            CurrencyType.UNKNOWN -> {
                TDLog.w("Unknown currency type detected in price format: $priceFormat")
                null
            }
        }
    }

    fun formatDentToken(dentToken: DentToken?, customLocale: Locale? = null): PriceFormatResult.Detailed? {
        // A null token passes a null amount, which makes formatPriceAmount return null; no sign is
        // ever added here.
        return formatPriceAmount(dentToken?.amount, PriceFormat.createDentFormat(), customLocale, false)
    }

    fun priceFormatForPrice(price: Price): PriceFormat? {
        val priceFormat = when (price.type) {
            CurrencyType.FIAT_MONEY -> PriceFormat.createDefaultFiatFormat(currencyCode = price.currencyCode)
            CurrencyType.CRYPTO_CURRENCY -> PriceFormat.createDefaultCryptoFormat(currencyCode = price.currencyCode)
            CurrencyType.UNKNOWN -> {
                TDLog.w("unable to create PriceFormat for price: $price")
                return null
            }
        }
        // The price's own decimals, when present, override the maximum decimals of the default
        // format.
        price.decimals?.let { priceFormat?.decimals = it.toInt() }
        return priceFormat
    }

    /**
     * Maps each option one-to-one onto java.math.RoundingMode; null maps to null.
     */
    fun roundingModeForRoundingOption(roundingOption: RoundingOption?) = when (roundingOption) {
        RoundingOption.Ceiling -> RoundingMode.CEILING
        RoundingOption.Down -> RoundingMode.DOWN
        RoundingOption.Floor -> RoundingMode.FLOOR
        RoundingOption.HalfDown -> RoundingMode.HALF_DOWN
        RoundingOption.HalfEven -> RoundingMode.HALF_EVEN
        RoundingOption.HalfUp -> RoundingMode.HALF_UP
        RoundingOption.Up -> RoundingMode.UP
        null -> null
    }

    /**
     * @param decimals Limit precision for the  the amount.
     * @param minimumDecimals The minimum number of decimals
     * @param userLocale Used in order to format the string according to the preferred locale.
     *
     */
    private fun formatFiatPrice(
        amount: Double,
        currencyCode: String,
        decimals: Int,
        minimumDecimals: Int,
        useThousandsDelimiter: Boolean,
        userLocale: Locale?,
        addSignum: Boolean,
    ): PriceFormatResult.Detailed {
        // The sign is computed before formatting so both the success and the fallback branch
        // prefix it identically.
        val signString = createSignStringForPositiveNumbers(amount, addSignum)
        var composedString: String
        var amountString: String
        var currencySymbol: String
        try {
            val isCurrencyCode = CountryUtil.isISOCountryCode(currencyCode)
            val formatter = createFiatPriceFormatter(isCurrencyCode, userLocale)
            formatter.isGroupingUsed = useThousandsDelimiter
            val currency = if (isCurrencyCode) Currency.getInstance(currencyCode) else null
            currency?.let { formatter.currency = it }
            formatter.minimumFractionDigits = minimumDecimals
            formatter.maximumFractionDigits = decimals
            // Example: Locale.US, USD, 12.5, decimals 2, minimumDecimals 2, addSignum true gives
            // "$12.50", so composedString is "+$12.50".
            composedString = signString + formatter.format(amount)
            // The symbol comes from userLocale when given, otherwise from the default locale;
            // without a Currency (code not accepted) the code itself stands in as the symbol.
            currencySymbol = (
                if (userLocale != null) {
                    currency?.getSymbol(userLocale)
                } else {
                    currency?.symbol
                }
                ) ?: currencyCode
            // The bare amount is derived by deleting the symbol text from the composed string, so
            // it keeps the sign: "+$12.50" becomes "+12.50". For a code that is not accepted, the
            // composed string carries no currency text at all.
            amountString = composedString.replace(currencySymbol, "").trim()
        } catch (exc: Exception) {
            TDLog.w("Unable to create fiat price formatter for current locale")
            // Fallback uses the raw Double text, e.g. "+12.5 XYZ" for composedString.
            amountString = amount.toString()
            currencySymbol = currencyCode
            composedString = signString + amountString + " " + currencyCode
        }

        return PriceFormatResult.Detailed(composedString, amountString, currencySymbol, currencyCode, amount)
    }

    /**
     * @param decimals Limit precision for the  the amount.
     * @param minimumDecimals The minimum number of decimals
     * @param userLocale Used in order to format the string according to the preferred locale.
     *
     * eg. amount 100.0 and decimals = 2 -> 100
     * eg. amount 100.1245 and decimals = 2 -> 100.12
     * eg. amount 100.1245 and decimals = 3 -> 100.125
     * eg. amount 100.001 and decimals = 3 -> 100.001
     *
     */
    fun formatCryptoPrice(
        amount: Double,
        currencyCode: String,
        decimals: Int,
        minimumDecimals: Int,
        useThousandsDelimiter: Boolean,
        userLocale: Locale?,
        addSignum: Boolean = false,
    ): PriceFormatResult.Detailed? {
        // The separator is taken from the same locale numberFilter formats with, so the replace
        // below removes exactly the grouping characters it inserted.
        val groupingSeparator = DecimalFormatSymbols.getInstance(userLocale ?: currentLocale()).groupingSeparator
        // Passing decimals as amountAfterComma gives a fixed-decimal string, and positive amounts
        // below 10^-decimals are raised to that floor: 0.0000001 with decimals 2 becomes "0.01".
        val amountString = numberFilter(amount, decimals, minimumDecimals, userLocale)
            ?.let { if (useThousandsDelimiter) it else it.replace(groupingSeparator.toString(), "") }
        // Trimming keeps at least min(decimals, minimumDecimals) fraction digits, since the fixed
        // string never has more than decimals.
        val fractionDigits = if (decimals < minimumDecimals) decimals else minimumDecimals
        val signString = createSignStringForPositiveNumbers(amount, addSignum)
        // Trace for Locale.US, 100.1245, decimals 3, minimumDecimals 0: numberFilter gives
        // "100.125", nothing to trim, composed "100.125 BTC" for code BTC. A null from
        // numberFilter makes the whole result null.
        return amountString?.let { removeTrailingZeros(it, fractionDigits, userLocale) }?.let { safeAmountString ->
            val composedString = signString + safeAmountString + " " + currencyCode
            PriceFormatResult.Detailed(
                composedString,
                safeAmountString,
                currencyCode,
                currencyCode,
                amount,
            )
        }
    }

    fun formatPriceForNetworkRequest(value: Double): String {
        // English locale with grouping off and exactly 8 fraction digits gives a
        // locale-independent string, e.g. 1.5 becomes "1.50000000".
        return NumberFormat.getNumberInstance(Locale.ENGLISH).apply {
            isGroupingUsed = false
            minimumFractionDigits = 8
            maximumFractionDigits = 8
        }.format(value)
    }

    fun formatTokenAmountForTracking(tokenAmount: Double): String {
        // Uses the default locale and the formatter's default fraction limit, so the result
        // depends on the device locale.
        return NumberFormat.getInstance().apply {
            isGroupingUsed = false
        }.format(tokenAmount)
    }

    private fun createFiatPriceFormatter(
        forISOCurrency: Boolean,
        userLocale: Locale?,
    ): NumberFormat {
        // userLocale only affects the ISO branch; custom currencies are formatted with the default
        // locale's number instance.
        val numberFormat = if (forISOCurrency) {
            // for iso code format with currency symbol e.g. 99,99 dk
            if (userLocale != null) {
                NumberFormat.getCurrencyInstance(userLocale)
            } else {
                NumberFormat.getCurrencyInstance()
            }
        } else {
            // use generic number format for custom currencies e.g. 99,99 Apples
            NumberFormat.getNumberInstance()
        }
        return numberFormat
    }

    /**
     * amountAfterComma = fixed number of decimals after comma
     * maxPrecision = maximum number of decimals if amountAfterComma is not set (default 4)
     *
     * eg. 1.0 -> 1
     * eg. -1.0 -> -1
     * eg. 0.0 -> 0
     * eg. 1.5 -> 1.5
     * eg. 1.555 -> 1.555
     * eg. 1.0001 with amountAfterComma 1 -> 1.0
     * eg. 1.05 with amountAfterComma 2 -> 1.05
     * eg. 0.00001 -> 0.0001
     * eg. 0.00005 -> 0.0001
     * eg. 0.00004 -> 0.0001
     * eg. 0.00006 with amountAfterComma 2 -> 0.01
     */
    fun numberFilter(
        value: Any?,
        amountAfterComma: Int? = null,
        maxPrecision: Int? = null,
        customLocale: Locale? = null,
    ): String? {
        // Only Number and String inputs are handled; anything else, including null, gives null.
        return when (value) {
            is Number -> {
                internalNumberFilter(value.toDouble(), amountAfterComma, maxPrecision, customLocale)
            }

            is String -> {
                // Strings are always parsed with US rules, so "1,234.5" reads as 1234.5 regardless
                // of the display locale; unparseable text gives null.
                val bdf = NumberFormat.getNumberInstance(Locale.US)
                val number = try {
                    bdf.parse(value.uppercase(Locale.getDefault()))
                } catch (exc: Exception) {
                    null
                }
                number?.let {
                    internalNumberFilter(
                        it.toDouble(),
                        amountAfterComma,
                        maxPrecision,
                        customLocale,
                    )
                }
            }

            else -> null
        }
    }

    private fun internalNumberFilter(
        value: Double,
        amountAfterComma: Int? = null,
        maxPrecision: Int? = null,
        customLocale: Locale? = null,
    ): String? {
        // maxPrecision only applies when amountAfterComma is null; a given amountAfterComma wins
        // and also disables trimming.
        val decimalCount = maxPrecision ?: 4
        val fixedDecimalCount = amountAfterComma != null

        val validDecimal = amountAfterComma ?: decimalCount
        // ceilvalue is 10^-validDecimal, e.g. 0.0001 for the default 4, the smallest value that
        // would not format as zero.
        val ceilvalue = 10.0.pow((0 - validDecimal).toDouble())
        // Only positive values below the floor are raised; zero and negative values pass
        // unchanged, so 0.0 still prints as "0".
        val filteredValue = if (value > 0 && value < ceilvalue) ceilvalue else value
        val locale = customLocale ?: currentLocale()

        val decimalSeparator = decimalSeparator(locale)
        // Formats with locale grouping and validDecimal fixed digits, e.g. 1.5 with 4 digits
        // becomes "1.5000" in an English locale.
        var filteredString = format(filteredValue, locale, validDecimal)

        if (!fixedDecimalCount && filteredString != null && filteredString.contains(decimalSeparator)) {
            // strip trailing zeros, then a trailing decimal separator
            val formattedString = filteredString
            var lastDigitIndex: Int? = null
            // Finds the position after the last non-zero character; for "1.500" the reversed
            // string "005.1" first hits '5' at index 2, giving 5 - 2 = 3 and "1.5".
            formattedString.reversed().forEachIndexed { index, c ->
                if (c != '0' && lastDigitIndex == null) {
                    lastDigitIndex = formattedString.length - index
                }
            }
            // Zeros left of the separator are safe because the scan stops at the separator itself,
            // so "10.000" trims to "10." and not "1".
            val trimmedString = lastDigitIndex?.let { formattedString.substring(0, it) } ?: ""

            lastDigitIndex = null
            // The second pass drops a separator left at the end, turning "10." into "10".
            trimmedString.reversed().forEachIndexed { index, c ->
                if (lastDigitIndex == null && c != decimalSeparator) {
                    lastDigitIndex = trimmedString.length - index
                }
            }
            filteredString = lastDigitIndex?.let { trimmedString.substring(0, it) } ?: ""
        }

        return filteredString
    }

    /**
     * Example: "100.1200" with minimumDecimals 1 becomes "100.12", "5.000" with 0 becomes "5", and
     * "5.000" with 2 becomes "5.00".
     */
    fun removeTrailingZeros(amountString: String, minimumDecimals: Int, userLocale: Locale?): String {
        // Immediately return amount string if it does not contain decimal separators
        val decimalSeparator = decimalSeparator(userLocale ?: currentLocale())
        if (!amountString.contains(decimalSeparator)) return amountString

        var result = amountString
        val firstDecimalPosition = amountString.indexOf(decimalSeparator) + 1
        // Counts characters after the separator, so trailing zeros are removed only while more
        // than minimumDecimals fraction digits remain.
        while (result.length - firstDecimalPosition > minimumDecimals && result.lastOrNull() == '0') {
            result = result.dropLast(1)
        }
        return if (result.lastOrNull() == decimalSeparator) result.dropLast(1) else result
    }

    private fun format(value: Double, locale: Locale, decimals: Int): String? {
        return try {
            // The ',' flag inserts the locale's grouping separator, and the precision rounds to
            // exactly decimals digits.
            String.format(locale, "%,.${decimals}f", value)
        } catch (exc: Exception) {
            // Any formatter exception is logged and turned into null, which callers propagate as a
            // null result.
            TDLog.ex(exc)
            null
        }
    }

    fun decimalSeparator(locale: Locale) = DecimalFormatSymbols.getInstance(locale).decimalSeparator

    /**
     * Read from the default locale on every access, so it follows locale changes at runtime.
     */
    val decimalSeparator: Char
        get() = DecimalFormatSymbols.getInstance().decimalSeparator

    fun roundValueWithOption(
        value: Double,
        roundingOption: RoundingOption? = null,
        maximumFractionDigits: Int? = null,
    ): Double {
        // BigDecimal.valueOf takes the value's decimal form, not its exact binary value, so 2.675
        // with HALF_UP to 2 digits gives 2.68 and 0.1 with CEILING to 1 digit stays 0.1. A null
        // option returns the value unchanged.
        val bigDecimal = BigDecimal.valueOf(value)
        // A null maximumFractionDigits rounds to scale 0, so 2.4 with Up gives 3.0.
        val finalBigDecimal = roundingOption?.let { safeRoundingOption ->
            bigDecimal.setScale(maximumFractionDigits ?: 0, roundingModeForRoundingOption(safeRoundingOption))
        } ?: bigDecimal
        return finalBigDecimal.toDouble()
    }
}
