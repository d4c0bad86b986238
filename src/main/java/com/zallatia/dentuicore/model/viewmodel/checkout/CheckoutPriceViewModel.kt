/*
 * Adds price formatting helpers to checkout rows: each call formats the price through
 * NumberFormatterUtil and reads one part of a Detailed result.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormatResult
import com.zallatia.dentcore.util.NumberFormatterUtil

abstract class CheckoutPriceViewModel(itemType: ItemType): CheckoutItemViewModel(itemType) {
    /**
     * Any result that is not Detailed becomes null, so the callers fall back to an empty string or
     * the Unknown position.
     */
    private fun detailedPrice(price: Price) = (NumberFormatterUtil.formatPrice(price) as? PriceFormatResult.Detailed)

    fun formatCurrency(price: Price): String = detailedPrice(price)?.currencySymbol ?: ""

    fun formatCurrencyPosition(price: Price): PriceFormatResult.CurrencySymbolPosition =
            detailedPrice(price)?.currencySymbolPosition ?: PriceFormatResult.CurrencySymbolPosition.Unknown

    fun formatPrice(price: Price): String = detailedPrice(price)?.formattedAmount ?: ""

}
