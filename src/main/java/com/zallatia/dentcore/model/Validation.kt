/*
 * Models a JSON validation entry whose allowed methods arrive as lowercase strings, and whose
 * methods property turns those strings into Type values on every read and writes them back as
 * strings on assignment.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
class Validation {
    enum class Type(val type: String) {
        FLASHCALL("flashcall"), SMS("sms")
    }

    @JsonProperty("identifier")
    var identifier: String? = null

    @JsonProperty("allowedMethods")
    var rawAllowedMethods: List<String> = ArrayList()

    private var methodsValue: List<Validation.Type> = ArrayList()

    var methods: List<Type>
        get() {
            val convertedTypes = arrayListOf<Type>()

            for (rawType in rawAllowedMethods) {
                // Upper-casing with a fixed English locale maps "sms" to SMS, and a string that
                // matches no constant makes valueOf throw IllegalArgumentException.
                convertedTypes.add(Type.valueOf(rawType.toUpperCase(Locale.ENGLISH)))
            }

            return convertedTypes
        }
        set(value) {
            methodsValue = value
            rawAllowedMethods = value.map { it.type }
        }
}
