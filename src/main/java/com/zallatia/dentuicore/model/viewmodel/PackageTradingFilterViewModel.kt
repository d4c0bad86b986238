/*
 * Keeps the chosen sort and currency options, both mutable and nullable, and returns each option's
 * name, or an empty string when no option is chosen.
 */
package com.zallatia.dentuicore.model.viewmodel

import com.zallatia.dentcore.model.filter.FilterOption

class PackageTradingFilterViewModel (
    var selectedSortOption: FilterOption?,
    var selectedCurrencyOption: FilterOption?,
) {
    fun getSelectedSortName(): String {
        return selectedSortOption?.name ?: ""
    }

    fun getSelectedCurrencyName(): String {
        return selectedCurrencyOption?.name ?: ""
    }
}
