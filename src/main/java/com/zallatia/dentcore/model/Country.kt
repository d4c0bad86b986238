/*
 * Holds one country from JSON, ignoring unknown fields. countryName is looked up from countryCode
 * each time it is read, falling back to an empty string. contains reports whether the country
 * offers any of the requested product types.
 */
package com.zallatia.dentcore.model

import app.balance.CountryNames
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Country {

    @JsonProperty("country_code")
    var countryCode: String? = null

    val countryName: String
    get() {
        return CountryNames.getCountryName(countryCode) ?: ""
    }

    @JsonProperty("country_code_iso3")
    var countryCodeAlpha3: String? = null

    @JsonProperty("products")
    var products: Set<DataPlan.ProductType>? = null

    @JsonProperty("imageUrl")
    var imageUrl: String? = null

    @JsonProperty("image_height")
    var imageHeight: Int? = null

    @JsonProperty("image_width")
    var imageWidth: Int? = null

    fun contains(searchProducts: Set<DataPlan.ProductType>): Boolean {
        // A null products set gives 0. For example, products {A, B} searched with {B} gives size
        // 1, so true; an empty search set always gives false.
        val size = products?.intersect(searchProducts)?.size ?: 0
        return size > 0
    }


}
