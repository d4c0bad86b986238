/*
 * Turns a ValueItem into display text. Duration items become an amount and a capitalized long unit
 * measured from now, other items use their text value, and missing data gives an empty string.
 */
package com.zallatia.dentuicore.util

import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.DurationHelper
import com.zallatia.dentcore.model.ValueItem
import com.zallatia.dentcore.model.ValueItemType
import java.util.Locale

object ValueItemUtil {
    private fun durationText(valueItem: ValueItem, ctx: Context?): String {
        val expiryDate = valueItem.expiryDate ?: return ""
        // Falls back to the app context when the caller passes none.
        val context = ctx ?: CoreProvider.AppContext()
        val format = DurationHelper.expiryFormatForDateFromNow(expiryDate, context)

        // An amount of 3 with longUnit "days" gives "3 Days".
        return "#duration-amount-placeholder #duration-unit-placeholder"
            .replace("#duration-amount-placeholder", format.amount.toString())
            .replace("#duration-unit-placeholder", format.longUnit.capitalize(Locale.getDefault()))
    }

    fun displayTextForValueItem(valueItem: ValueItem, context: Context?): String {
        return if (valueItem.type == ValueItemType.Duration) {
            durationText(valueItem, context)
        } else {
            valueItem.textValue ?: ""
        }
    }
}
