/*
 * Outcomes of a permission request, each mapped to and from JSON under a string spelled exactly
 * like the constant.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class PermissionStatus {
    @JsonProperty("Granted") Granted,
    @JsonProperty("Denied") Denied,
    @JsonProperty("Canceled") Canceled,
    @JsonProperty("DontAskAgain") DontAskAgain,

    @JsonProperty("Unknown") Unknown,
}
