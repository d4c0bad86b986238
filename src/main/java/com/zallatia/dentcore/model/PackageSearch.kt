/*
 * Holds the criteria for a package search, defaulting to VOIP products and no search mode. equals
 * compares every constructor field, with countryCodes compared by content and filters compared
 * through ListEquality. usePagedSearch is left out of equals, hashCode and toString.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.filter.FilterOption
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import util.ListEquality

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageSearch(
    var phoneNumber: String? = null,
    var searchMode: PackageSearchMode = PackageSearchMode.None,
    var searchProducts: Set<DataPlan.ProductType> = setOf(DataPlan.ProductType.VOIP),
    var countrySetSymbol: String? = null,
    var countryCodes: Array<String>? = null,
    var filters: List<FilterOption>? = null,
) {
    var usePagedSearch: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageSearch) return false

        if (phoneNumber != other.phoneNumber) return false
        if (searchMode != other.searchMode) return false
        if (searchProducts != other.searchProducts) return false
        if (countrySetSymbol != other.countrySetSymbol) return false
        // Arrays use identity equality in Kotlin, so content is compared here and two null arrays
        // count as equal.
        if (countryCodes != null) {
            if (other.countryCodes == null) {
                return false
            } else if (!countryCodes.contentEquals(other.countryCodes)) {
                return false
            }
        } else if (other.countryCodes != null) {
            return false
        }
        if (!ListEquality.areEqual(filters, other.filters)) return false

        return true
    }

    /**
     * Uses three fields that equals also checks, keeping equal searches in the same hash bucket.
     */
    override fun hashCode(): Int = java.util.Objects.hash(phoneNumber, searchMode, countrySetSymbol)

    /**
     * contentToString prints array elements instead of the array reference; filters are not
     * printed.
     */
    override fun toString(): String {
        return "PackageSearch(" +
        "phoneNumber=$phoneNumber" +
        ",searchMode=$searchMode" +
        ",searchProducts=$searchProducts" +
        ",countrySetSymbol=$countrySetSymbol" +
        ",countryCodes=${countryCodes?.contentToString()})"
    }
}
