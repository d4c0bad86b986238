/*
 * Describes how a currency amount is printed: currency type and code, maximum and minimum
 * decimals, and whether thousands are grouped. It can be read from JSON or built through the
 * companion factories, which fix the type and give crypto and fiat their own decimal defaults.
 * isValid tells whether enough is known to use the format.
 */
package com.zallatia.dentcore.model.price

import com.zallatia.dentcore.model.Currency
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PriceFormat {

    @JsonProperty("name")
    private var nameInternal: String? = null
    /**
     * Returns the name of the currency, falling back to the currencyCode
     * when no name is set.
     */
    fun getName(): String {
        return nameInternal ?: currencyCode
    }

    @JsonProperty()
    var currencyType: Currency.CurrencyType = Currency.CurrencyType.UNKNOWN

    /**
     * The ticker of a cryptocurrency or the code of a fiat currency.
     */
    @JsonProperty()
    var currencyCode: String = ""

    /**
     * Both constructors replace this field default of 0 with 2 unless a caller passes another
     * value.
     */
    @JsonProperty()
    var decimals = 0

    /**
     * A freshly built default format fails this check, because its code is empty and its type is
     * UNKNOWN.
     */
    fun isValid(): Boolean {
        return currencyCode.isNotEmpty() && currencyType != Currency.CurrencyType.UNKNOWN
    }

    @JsonProperty()
    var minimumDecimals = 0

    var useThousandsDelimiter = false

    override fun toString(): String {
        return "PriceFormat(currencyType=$currencyType, currencyCode='$currencyCode', decimals=$decimals, minimumDecimals=$minimumDecimals, useThousandsDelimiter=$useThousandsDelimiter)"
    }

    /**
     * Gives the same values as the parameterised constructor with all its defaults: UNKNOWN, an
     * empty code, 2 decimals, a minimum of 0 and grouping on.
     */
    constructor() {
        this.currencyType = Currency.CurrencyType.UNKNOWN
        this.currencyCode = ""
        this.decimals = 2
        this.useThousandsDelimiter = true
    }

    constructor(
        currencyType: Currency.CurrencyType = Currency.CurrencyType.UNKNOWN,
        currencyCode: String = "",
        decimals: Int = 2,
        minimumDecimals: Int = 0,
        useThousandsDelimiter: Boolean = true
    ) {
        this.currencyType = currencyType
        this.currencyCode = currencyCode
        this.decimals = decimals
        this.minimumDecimals = minimumDecimals
        this.useThousandsDelimiter = useThousandsDelimiter
    }

    companion object {
        const val defaultFiatDecimals = 2

        fun createDefaultCryptoFormat(currencyCode: String, decimals: Int = 8, minimumDecimals: Int = 0, useThousandsDelimiter: Boolean = true): PriceFormat {
            return PriceFormat(Currency.CurrencyType.CRYPTO_CURRENCY, currencyCode, decimals, minimumDecimals, useThousandsDelimiter)
        }

        /**
         * Fiat defaults to exactly two decimals, with minimum and maximum both 2, while crypto
         * allows up to 8 with no minimum.
         */
        fun createDefaultFiatFormat(currencyCode: String, decimals: Int = 2, minimumDecimals: Int = 2, useThousandsDelimiter: Boolean = true): PriceFormat {
            return PriceFormat(Currency.CurrencyType.FIAT_MONEY, currencyCode, decimals, minimumDecimals, useThousandsDelimiter)
        }

        fun createDentFormat(useThousandsDelimiter: Boolean = true): PriceFormat {
            return createDefaultCryptoFormat("DENT", 8, 0, useThousandsDelimiter)
        }
    }
}
