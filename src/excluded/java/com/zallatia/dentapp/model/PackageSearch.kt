/*
 * Holds search criteria: an optional phone number, a mode that defaults to None, and product types
 * that default to airtime, credit and data.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.manager.SearchManager
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PackageSearch(
        var phoneNumber: String? = null,
        var searchMode: SearchManager.SearchMode = SearchManager.SearchMode.None,
        searchProducts: Set<DataPlan.ProductType> = setOf(DataPlan.ProductType.AIRTIME, DataPlan.ProductType.CREDIT, DataPlan.ProductType.DATA)
) {
    /**
     * Declared nullable, unlike the constructor parameter, so it can be set to null later.
     */
    var searchProducts: Set<DataPlan.ProductType>? = searchProducts
}
