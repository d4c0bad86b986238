/*
 * Enumerates the kinds of value item, each bound to the lowercase JSON string used when the type
 * field is read or written.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class ValueItemType {
    @JsonProperty("text")
    Text,
    @JsonProperty("balance")
    Balance,
    @JsonProperty("image")
    Image,
    @JsonProperty("duration")
    Duration
}
