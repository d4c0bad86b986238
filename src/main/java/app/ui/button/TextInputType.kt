/*
 * Maps input field kinds to Android InputType flag combinations and looks up a kind by its ordinal
 * position, with an optional fallback.
 */
package app.ui.button

import android.text.InputType

enum class TextInputType(val nativeInputType:Int) {
    Text(nativeInputType = InputType.TYPE_CLASS_TEXT),
    Number(nativeInputType = InputType.TYPE_CLASS_NUMBER),
    Phone(nativeInputType = InputType.TYPE_CLASS_PHONE),
    DateTime(nativeInputType = InputType.TYPE_CLASS_DATETIME),
    /**
     * The no-suggestions flag is combined with the email variation so the keyboard offers no word
     * completions while an address is typed.
     */
    TextEmailAddress(nativeInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
    Password(nativeInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD);

    companion object {
        /**
         * With six constants, an ordinal of -1 or 6 returns null; reordering the constants changes
         * which kind a stored ordinal resolves to.
         */
        fun fromOrdinal(ordinal: Int): TextInputType? {
            return TextInputType.values().let { values ->
                if (ordinal >= 0 && ordinal < values.size) {
                    values.get(ordinal)
                } else {
                    null
                }
            }
        }

        /**
         * Returns the caller's fallback for any ordinal that fromOrdinal rejects, so the result is
         * never null.
         */
        fun fromOrdinalOrDefault(ordinal: Int, fallBack: TextInputType): TextInputType {
            return fromOrdinal(ordinal) ?: fallBack
        }
    }
}
