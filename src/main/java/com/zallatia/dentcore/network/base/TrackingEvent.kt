/*
 * Describes a tracking event read through Jackson: name and type map from JSON, unknown fields are
 * skipped, and type strings map to the constants below.
 */
package com.zallatia.dentcore.network.base

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TrackingEvent {

    enum class TrackingEventType {
        @JsonProperty("pageImpression")
        PageImpression,

        @JsonProperty("analyticsEvent")
        AnalyticsEvent
    }

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("type")
    var type: TrackingEventType? = null
}
