/*
 * Base for list rows that show a price. Each getter formats the price through PriceFormatter and
 * returns one part of a detailed result, falling back when no such part exists.
 */
package app.checkout.model

import app.balance.PriceFormatter
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormatResult

abstract class FormattedPriceItem(itemType: ItemType) : ListItem(itemType) {
    /**
     * Any result that is not Detailed yields null, so the calling getter returns its fallback.
     */
    private fun formatDetailedPrice(price: Price): PriceFormatResult.Detailed? {
        return when (val priceFormatResult = PriceFormatter.formatPrice(price)) {
            is PriceFormatResult.Detailed -> {
                priceFormatResult
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns an empty string when the result is not detailed or has no symbol; the price is
     * formatted again on every call.
     */
    fun getCurrencySymbol(price: Price): String {
        formatDetailedPrice(price)?.let {
            it.currencySymbol?.let { currencySymbol ->
                return currencySymbol
            }
        }

        return ""
    }

    /**
     * Falls back to Unknown under the same conditions.
     */
    fun getCurrencySymbolPosition(price: Price): PriceFormatResult.CurrencySymbolPosition {
        formatDetailedPrice(price)?.let {
            it.currencySymbolPosition?.let { position ->
                return position
            }
        }

        return PriceFormatResult.CurrencySymbolPosition.Unknown
    }

    fun getFormattedAmount(price: Price): String {
        formatDetailedPrice(price)?.let {
            it.formattedAmount?.let { formattedAmount ->
                return formattedAmount
            }
        }

        return ""
    }

}
