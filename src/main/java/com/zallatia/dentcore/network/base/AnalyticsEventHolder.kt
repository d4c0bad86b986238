/*
 * Holds the two analytics event kinds and the JSON names Jackson maps them to. Unknown JSON
 * properties are ignored.
 */
package com.zallatia.dentcore.network.base

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AnalyticsEventHolder {
    enum class AnalyticsEventType {
        @JsonProperty("pageImpression")
        PageImpression,

        @JsonProperty("analyticsEvent")
        AnalyticsEvent
    }
}
