/*
 * Shortens long strings by replacing their middle with a marker, keeping the start and the end
 * visible.
 */
package app.duration

import app.log.Logger

object Truncator {

    /**
     * As a member extension, this can only be called where Truncator is in scope. Strings shorter
     * than maximumCharacters come back unchanged.
     */
    fun String.truncateMiddle(
        truncatingString: String = "...",
        maximumCharacters: Int = 19
    ) : String {
        if (length < maximumCharacters) {
            return this
        }

        if (truncatingString.length > maximumCharacters) {
            Logger.logWarning("Truncating string is longer than the maximum allowed characters. This is not allowed!")
            return this
        }

        val maxCount = maximumCharacters
        // With the defaults, 19 - 3 = 16 gives a head and tail of 8 each, so the result is 8 + 3 +
        // 8 = 19 characters. When the leftover space is odd, the head takes the extra character.
        val headSize = (maxCount - truncatingString.length) / 2
        val tailSize = headSize

        // The head takes the extra character when the remaining space is odd
        return take(headSize + (if ((truncatingString.length % 2 == 1 && maximumCharacters % 2 != 1) || (truncatingString.length % 2 != 1 && maximumCharacters % 2 == 1)) 1 else 0)) + truncatingString + takeLast(tailSize)
    }

}
