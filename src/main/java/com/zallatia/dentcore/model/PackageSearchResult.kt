/*
 * Holds one package search with its packages and filter options, and lets callers check whether
 * the result has a search and whether it belongs to a given search.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.packageitem.PackageItem

class PackageSearchResult(val packageSearch: PackageSearch? = null,
                          val packages: List<PackageItem>? = null,
                          val appliedFilterOptions: List<FilterOption>? = null,
                          val availableFilterOptions: List<FilterOption>? = null) {
    fun matchesPackageSearch(packageSearch: PackageSearch) : Boolean {
        // A result with no search never matches; otherwise matching relies on PackageSearch
        // equality.
        this.packageSearch ?: return false

        return (this.packageSearch == packageSearch)
    }

    fun isValid() : Boolean {
        return packageSearch != null
    }
}
