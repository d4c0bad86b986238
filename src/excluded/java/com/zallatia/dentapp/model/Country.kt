/*
 * Country entry parsed from JSON, with its codes, an image and its size, and the supported product
 * types. Its name comes from the locale found for its code.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.util.CountryLocaleResolver
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Country {
    @JsonProperty("country_code")
    var countryCode: String? = null

    @JsonProperty("country_code_iso3")
    var countryCodeAlpha3: String? = null

    @JsonProperty("imageUrl")
    var imageUrl: String? = null

    @JsonProperty("image_width")
    var imageWidth: Int? = null

    @JsonProperty("image_height")
    var imageHeight: Int? = null

    @JsonProperty("products")
    var products: Set<DataPlan.ProductType>? = null

    /**
     * Null when countryCode is null or no locale is found; otherwise it is the locale's
     * displayCountry.
     */
    val countryName: String?
        get() = countryCode?.let {
            CountryLocaleResolver.getLocale(it)?.displayCountry
        }

    /**
     * True when at least one product type is shared; null products count as none.
     */
    fun contains(searchProducts: Set<DataPlan.ProductType>): Boolean
        = (products?.intersect(searchProducts)?.size ?: 0) > 0
}
