/*
 * Holds the state for a numeric keypad sheet: twelve keys in phone layout order and the text typed
 * so far. Screenshot mode prefills that text when the model is created.
 */
package com.zallatia.dentuicore.model.viewmodel

import com.zallatia.dentcore.manager.ScreenshotModeManager
import java.util.UUID

class NumPadSheetViewModel: BaseViewModel {

    class NumKey(val mainText: String, val subText: String, val showsSubText: Boolean = true) {
        val id: UUID = UUID.randomUUID()

        /**
         * Equality also compares the random id, so two separately built keys with identical texts
         * are almost surely unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NumKey) return false
            if (mainText != other.mainText) return false
            if (subText != other.subText) return false
            if (showsSubText != other.showsSubText) return false
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return ((mainText.hashCode() * 31 + subText.hashCode()) * 31 + showsSubText.hashCode()) * 31 +
                    id.hashCode()
        }
    }

    /**
     * Laid out in rows of three: 1-3, 4-6, 7-9, then *, 0, #. The * and # keys have empty subtext
     * and hide it.
     */
    val keys: ArrayList<NumKey> = arrayListOf(
        NumKey("1", ""),
        NumKey("2", "ABC"),
        NumKey("3", "DEF"),
        NumKey("4", "GHI"),
        NumKey("5", "JKL"),
        NumKey("6", "MNO"),
        NumKey("7", "PQRS"),
        NumKey("8", "TUV"),
        NumKey("9", "WXYZ"),
        NumKey("*", "", false),
        NumKey("0", "+"),
        NumKey("#", "", false)
    )

    var userInput: String = ""

    /**
     * Read once at construction, so enabling screenshot mode later does not change userInput.
     */
    init {
        if (ScreenshotModeManager.isScreenshotModeEnabled) {
            userInput = ScreenshotModeManager.voipNumPadInput
        }
    }
}
