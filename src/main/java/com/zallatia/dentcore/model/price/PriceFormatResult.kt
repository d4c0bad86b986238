/*
 * Wraps formatted price text. Detailed also keeps the parts it was built from and works out where
 * the currency symbol sits, while PriceOverride carries only the text.
 */
package com.zallatia.dentcore.model.price

sealed class PriceFormatResult(val result: String? = null) {

    /**
     * A null result prints as an empty string.
     */
    override fun toString(): String {
        return result ?: ""
    }

    enum class CurrencySymbolPosition {
        Start,
        End,
        Unknown,
    }

    class Detailed(result: String? = null, val formattedAmount: String? = null, val currencySymbol: String? = null, val currencyCode: String? = null, val amount: Double? = null) : PriceFormatResult(result) {
        val currencySymbolPosition: CurrencySymbolPosition by lazy {
            calculateCurrencySymbolPosition()
        }
        /**
         * "$5" has the symbol at index 0 and gives Start. "-$5" with a negative amount has it at
         * index 1 and also gives Start. "5 €" gives End, and a symbol not found in the text gives
         * Unknown.
         */
        private fun calculateCurrencySymbolPosition(): CurrencySymbolPosition {
            val currencySymbolIndex = if (currencySymbol == null) -1 else result?.indexOf(currencySymbol)
            return when {
                currencySymbolIndex == -1 -> CurrencySymbolPosition.Unknown
                currencySymbolIndex == 0 -> CurrencySymbolPosition.Start
                this.isNegative && currencySymbolIndex == 1 -> CurrencySymbolPosition.Start
                else -> CurrencySymbolPosition.End
            }
        }

        private val negative: Boolean by lazy {
            amount != null && amount < 0
        }

        val isNegative: Boolean
            get() {
                return this.negative
            }
    }

    class PriceOverride(result: String?) : PriceFormatResult(result) {
    }

}
