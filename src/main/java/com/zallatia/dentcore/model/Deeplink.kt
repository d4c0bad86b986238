/*
 * Holds a link parsed from JSON; url is required, title and sortIndex default to null, and unknown
 * keys are ignored.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Deeplink(
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("url")
    val url: String,
    @JsonProperty("sortIndex")
    val sortIndex: Int? = null
)
