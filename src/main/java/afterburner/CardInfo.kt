/*
 * Holds the name, member-since date and text color a card shows.
 */
package afterburner

import androidx.annotation.ColorInt
import java.util.Date

data class CardInfo(val name: String, val memberSince: Date, @ColorInt val textColor: Int)
