/*
 * Analytics event fields from JSON: name, action, label and a Long value; absent ones stay null.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TrackAnalyticsEventPayload {
    var eventName: String? = null
    var actionName: String? = null
    var label: String? = null
    var value: Long? = null
}
