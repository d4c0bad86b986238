/*
 * Rounding modes as named in JSON, where each constant maps to a lower camel case string such as
 * halfEven for HalfEven.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonProperty

enum class RoundingOption {
    @JsonProperty("ceiling") Ceiling,
    @JsonProperty("down") Down,
    @JsonProperty("floor") Floor,
    @JsonProperty("halfDown") HalfDown,
    @JsonProperty("halfEven") HalfEven,
    @JsonProperty("halfUp") HalfUp,
    @JsonProperty("up") Up
}
