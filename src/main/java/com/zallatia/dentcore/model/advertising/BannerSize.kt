package com.zallatia.dentcore.model.advertising

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This enum represents all the things banner sizes which can be retreived from the backend
 */
@JsonIgnoreProperties(ignoreUnknown = true)
enum class BannerSize {
    /**
     * Each case is read from and written as its JsonProperty string, not its case name.
     */
    @JsonProperty("banner") Banner,
    @JsonProperty("largeBanner") LargeBanner,
    @JsonProperty("mediumRectangle") MediumRectangle;
}
