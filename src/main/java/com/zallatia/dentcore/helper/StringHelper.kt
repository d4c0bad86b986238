/*
 * Provides a String extension that shortens long text by keeping its start and end and putting a
 * marker in the middle.
 */
package com.zallatia.dentcore.helper

import com.zallatia.dentcore.logging.TDLog

object StringHelper {

    fun String.truncateMiddleWithString(
        truncatingString: String = "...",
        maximumCharacters: Int = 19,
    ): String {
        if (length < maximumCharacters) {
            return this
        }
        if (truncatingString.length > maximumCharacters) {
            TDLog.w("Truncating string is longer than the maximum allowed characters. This is not allowed!")
            return this
        }

        val charactersPerWing = (maximumCharacters - truncatingString.length) / 2
        // One extra character is given to the start only when the marker length and the limit have
        // different parity, so the result equals the limit. With "..." and 20, wing = 8, start = 9
        // and end = 8, giving 20 characters.
        val charactersPerWingEdgeCase =
            (if ((truncatingString.length % 2 != 1.toInt() || maximumCharacters % 2 == 1.toInt())
                && (truncatingString.length % 2 == 1.toInt() || maximumCharacters % 2 != 1.toInt())) 0 else 1) + charactersPerWing

        val start = take(charactersPerWingEdgeCase)
        val end = takeLast(charactersPerWing)

        return start + truncatingString + end
    }
}
