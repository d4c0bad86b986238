/*
 * Finds the nearest boundary before or after an offset. It uses the edge of a punctuation run when
 * the adjacent boundary is on punctuation and a word edge otherwise, and returns the offset itself
 * when nothing is found.
 */
package app.text

import java.util.Locale

class TextBoundaryFinder(locale: Locale, text: CharSequence) {
    private val boundaries = BoundaryIterator(text, 0, text.length, locale)

    fun precedingBoundary(offset: Int): Int {
        var position = boundaries.prevBoundary(offset)
        // The prevBoundary probe only picks the strategy; the returned value comes from a second
        // call that is also given the original offset.
        position = if (boundaries.isOnPunctuation(position)) {
            boundaries.punctuationStart(offset)
        } else {
            boundaries.prevWordStart(offset)
        }
        // -1 means no boundary was found
        return if (position != -1) position else offset
    }

    fun followingBoundary(offset: Int): Int {
        var position = boundaries.nextBoundary(offset)
        position = if (boundaries.isAfterPunctuation(position)) {
            boundaries.punctuationEnd(offset)
        } else {
            boundaries.nextWordEnd(offset)
        }
        // -1 means no boundary was found
        return if (position != -1) position else offset
    }

}
