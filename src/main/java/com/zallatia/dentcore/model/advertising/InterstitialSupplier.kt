/*
 * Interstitial ad suppliers, where each id matches the backend JSON name. createFromId searches
 * the values in order and returns null for an unmatched id, so callers must handle unknown
 * suppliers.
 */
package com.zallatia.dentcore.model.advertising

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class InterstitialSupplier(val id: String) {
    @JsonProperty("fyber")
    Fyber("fyber"),
    @JsonProperty("adMobMobileAds")
    Admob("adMobMobileAds");

    companion object {
        fun createFromId(id: String): InterstitialSupplier? {
            for (supplier in values()) {
                if (supplier.id == id)
                    return supplier
            }
            return null
        }
    }
}
