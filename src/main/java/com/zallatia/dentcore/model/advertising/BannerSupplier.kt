package com.zallatia.dentcore.model.advertising

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This enum represents all the things banner suppliers which can be retreived from the backend
 */
@JsonIgnoreProperties(ignoreUnknown = true)
enum class BannerSupplier {
    /**
     * The backend sends "fyberMarketplace" for Fyber, not the case name.
     */
    @JsonProperty("fyberMarketplace") Fyber,
    @JsonProperty("adMobMobileAds") AdMob;
}
