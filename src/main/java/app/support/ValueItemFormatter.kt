/*
 * Turns a ValueItem into display text. Duration items become an amount and a capitalized unit
 * measured to their expiry date, and other items use their text value.
 */
package app.support

import android.content.Context
import app.duration.DurationFormatter
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.ValueItem
import com.zallatia.dentcore.model.ValueItemType
import java.util.Locale

object ValueItemFormatter {

    /**
     * Returns "" when there is no expiry date. The passed context falls back to the app context.
     * An amount of 3 with the unit "days" gives "3 Days".
     */
    private fun durationText(valueItem: ValueItem, ctx: Context?): String {
        val expirationDate = valueItem.expiryDate ?: return ""
        val effectiveContext = ctx ?: CoreProvider.appContext()
        val duration = DurationFormatter.instance.formatRoundHalfUp(expirationDate, effectiveContext)

        return "$DURATION_AMOUNT_PLACEHOLDER $DURATION_UNIT_PLACEHOLDER"
            .replace(DURATION_AMOUNT_PLACEHOLDER, duration.amount.toString())
            .replace(DURATION_UNIT_PLACEHOLDER, duration.longUnit.capitalize(Locale.getDefault()))
    }

    fun displayText(valueItem: ValueItem, context: Context?): String {
        if (valueItem.type == ValueItemType.Duration) return durationText(valueItem, context)
        // A missing text value becomes an empty string.
        return valueItem.textValue ?: ""
    }

    private const val DURATION_AMOUNT_PLACEHOLDER = "#duration-amount-placeholder"
    private const val DURATION_UNIT_PLACEHOLDER = "#duration-unit-placeholder"
}
