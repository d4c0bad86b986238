/*
 * Holds the chosen sort and currency options and returns their names, or an empty string when an
 * option is null.
 */
package app.esim.selection

import com.zallatia.dentcore.model.filter.FilterOption

class FilterSelection(
    private val selectedSortOption: FilterOption?,
    private val selectedCurrencyOption: FilterOption?
) {
    fun getSortName(): String = selectedSortOption?.name ?: ""
    fun getCurrencyName(): String = selectedCurrencyOption?.name ?: ""
}
