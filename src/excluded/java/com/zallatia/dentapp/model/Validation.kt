/*
 * Reads an identifier and a list of allowed method names from JSON, and maps the names onto Type
 * constants.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
class Validation {
    enum class Type(val type: String) {
        FLASHCALL("flashcall"),
        SMS("sms")
    }

    @JsonProperty("identifier")
    var identifier: String? = null

    @JsonProperty("allowedMethods")
    var rawAllowedMethods: MutableList<String> = mutableListOf()

    /**
     * Rebuilt on each read by uppercasing each name, so "sms" gives SMS. A name that matches no
     * constant throws IllegalArgumentException.
     */
    var methods: MutableList<Type> = mutableListOf()
        get() = rawAllowedMethods.map {
            Type.valueOf(it.uppercase(Locale.ENGLISH))
        }.toMutableList()
}
