/*
 * Holds the deserialized roster: the country list, overall statistics and a private
 * per-product-type statistics map. It also lets callers filter countries by product type or fetch
 * the statistics for one type.
 */
package com.zallatia.dentcore.model.carrier

import com.zallatia.dentcore.model.Country
import com.zallatia.dentcore.model.DataPlan
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(
    ignoreUnknown = true
)
class CarrierRoster {
    @JsonProperty(value = "countries")
    var countries: List<Country>? = null
    @JsonProperty(value = "products")
    private var productStatistics: HashMap<DataPlan.ProductType, CarrierStatistics>? = null
    @JsonProperty(value = "statistics")
    var statistics: CarrierStatistics? = null

    /**
     * Keeps a country when its products share at least one type with the given set. Countries with
     * null products count as zero overlap and are dropped, and an empty set drops every country.
     * Null comes back only when no country list was loaded.
     */
    fun countries(products: Set<DataPlan.ProductType>): List<Country>? {
        val countries = this.countries ?: return null

        return countries.filter { (it.products?.intersect(products)?.size ?: 0) > 0}
    }

    /**
     * Returns null both when no products map was received and when that type has no entry.
     */
    fun productStatisticsForType(product: DataPlan.ProductType): CarrierStatistics? {
        return productStatistics?.get(product)
    }
}
