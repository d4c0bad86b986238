/*
 * Holds the dial pad state: a fixed list of twelve keys and the number typed so far, which starts
 * empty or, when MockDataProvider.debugEnabled is set, is prefilled from
 * MockDataProvider.shortCode.
 */
package app.esim.selection

import app.core.MockDataProvider
import java.util.UUID

class DialPadViewModel : ContextProvider {
    /**
     * Keys run 1 to 9, then star, 0 and hash; only star and hash pass false for showsSubText, and
     * the letter groups follow the usual phone keypad layout.
     */
    val keys: ArrayList<DialKey> = arrayListOf(
        DialKey("1", ""),
        DialKey("2", "ABC"),
        DialKey("3", "DEF"),
        DialKey("4", "GHI"),
        DialKey("5", "JKL"),
        DialKey("6", "MNO"),
        DialKey("7", "PQRS"),
        DialKey("8", "TUV"),
        DialKey("9", "WXYZ"),
        DialKey("*", "", false),
        DialKey("0", "+"),
        DialKey("#", "", false),
    )

    var phoneNumber: String = ""

    init {
        if (MockDataProvider.debugEnabled) {
            phoneNumber = MockDataProvider.shortCode
        }
    }

    class DialKey(
        val mainText: String,
        val subText: String,
        private val showsSubText: Boolean = true,
    ) {
        // Random per instance, so two keys with the same labels are never equal
        val uuid: UUID = UUID.randomUUID()

        /**
         * Each check must pass, so the labels and the flag can all match and two keys still differ
         * through uuid alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DialKey) return false
            if (mainText != other.mainText) return false
            if (subText != other.subText) return false
            if (showsSubText != other.showsSubText) return false
            if (uuid != other.uuid) return false
            return true
        }

        /**
         * Mixes the same four fields as equals with the factor 31, so keys that are equal also
         * hash equal.
         */
        override fun hashCode(): Int {
            var result = mainText.hashCode()
            result = result * 31 + subText.hashCode()
            result = result * 31 + showsSubText.hashCode()
            result = result * 31 + uuid.hashCode()
            return result
        }
    }
}
