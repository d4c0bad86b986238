/*
 * Reads a JSON list of colour strings and turns it into colour ints on an all-or-nothing basis. It
 * returns null when the list is absent or when any entry fails ColorUtils parsing.
 */
package com.zallatia.dentcore.model

import app.balance.ColorUtils
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Gradient {

    @JsonProperty("colors")
    var colorsAsHexValues: List<String>? = null

    fun getColorsAsInts(): IntArray? {
        val initial: List<String> = colorsAsHexValues
            ?: return null
        val result = mutableListOf<Int>()

        initial.forEach { colorAsHex ->
            val color: Int = ColorUtils.parseColorString(colorAsHex)
                ?: return@forEach

            result.add(color)
        }

        // The sizes match only if every string parsed. For example, [valid, bad, valid] gives 2 of
        // 3 and so null, and an empty list gives an empty array.
        if (result.size == initial.size) {
            return result.toIntArray()
        } else {
            // One or more conversion went wrong.
            return null
        }
    }
}
