/*
 * Four outcome states, each tied by @JsonProperty to its own capitalised name in JSON.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class DentURLResult {
    @JsonProperty("Undefined") Undefined,
    @JsonProperty("Success") Success,
    @JsonProperty("Error") Error,
    @JsonProperty("Canceled") Canceled,
}
