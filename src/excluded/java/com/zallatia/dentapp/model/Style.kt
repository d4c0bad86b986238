/*
 * A Jackson-bound style that keeps only the background-color field and drops other keys. Its
 * toString returns the hex value, or "null" when the field is absent.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Style {

    @JsonProperty("background-color")
    var backgroundColorHexValue: String? = null

    override fun toString(): String {
        return backgroundColorHexValue.toString()
    }
}
