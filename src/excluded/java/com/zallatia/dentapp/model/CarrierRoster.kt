/*
 * Parsed carrier catalogue with a country list, overall statistics and per-product statistics. It
 * has helpers to filter countries by product type and to look statistics up.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CarrierRoster {
    @JsonProperty("countries")
    var countries: List<Country>? = null

    @JsonProperty("products")
    private var productStatistics: HashMap<DataPlan.ProductType, CarrierStatistics>? = null

    @JsonProperty("statistics")
    var statistics: CarrierStatistics? = null

    /**
     * Keeps a country only if its products share at least one type with the requested set.
     * Countries with null products are dropped.
     */
    fun countries(products: Set<DataPlan.ProductType>): List<Country>?
        = countries?.filter {
            (it.products?.intersect(products)?.size ?: 0) > 0
        }

    fun productStatisticsForType(product: DataPlan.ProductType): CarrierStatistics?
        = productStatistics?.get(product)
}
