/*
 * Orders currencies by ascending sortIndex, so sorting with it puts lower indexes first.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.Currency
import kotlin.comparisons.compareValues

internal class CurrencySortIndexComparator<T> : Comparator<Currency> {
    override fun compare(o1: Currency, o2: Currency): Int = compareValues(o1.sortIndex, o2.sortIndex)
}
