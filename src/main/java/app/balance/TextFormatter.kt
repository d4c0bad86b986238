package app.balance

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object TextFormatter {

    val shared: TextFormatter get() = this
    /**
     * Makes a substring of the TextView's text clickable and styled.
     */
    fun linkifyTerms(
        text: String,
        textView: TextView,
        onTermsClicked: () -> Unit,
        typeFace: Typeface,
        colorResID: Int,
    ) {
        // This builds from the plain string, so any spans already on the view's text are dropped.
        val spannable = SpannableString(textView.text.toString())
        // Only the first occurrence is linked. The text must occur in the view's text, because a
        // -1 start is rejected by setSpan.
        val start = spannable.indexOf(text)
        val end = start + text.length
        val linkSpan =
            LinkSpan(textView.context).apply {
                setClickAction(onTermsClicked)
                setTypeface(typeFace)
                setColor(colorResID)
            }
        spannable.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.apply {
            this.text = spannable
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
            isClickable = true
        }
    }

    /**
     * Formats the given value as a decimal with the default locale, without grouping.
     */
    fun formatDecimal(
        value: Double,
        maximumFractionDigits: Int?,
    ): String {
        val formatter =
            DecimalFormat(
                "0",
                DecimalFormatSymbols.getInstance(Locale.getDefault()),
            )
        // With pattern "0" the minimum fraction is zero. For example, 1234.5 gives "1234.5" and
        // 2.0 gives "2". The decimal separator follows the default locale.
        formatter.isGroupingUsed = false
        formatter.maximumFractionDigits = maximumFractionDigits ?: 2
        return formatter.format(value)
    }

    /**
     * Returns the signum string for a value (+ for zero and above, - below zero, empty otherwise).
     */
    private fun getSignPrefix(value: Double): String =
        when {
            value >= 0.0 -> "+"
            // NaN fails both comparisons and reaches the empty branch.
            value < 0.0 -> "-"
            else -> ""
        }

    /**
     * Prepends a signum (e.g. "+", "-", etc) to the given value and formats as a percentage with the default locale.
     * @param value The value to format (e.g. 35 => +35%, -35 => -35%)
     * @param maximumFractionDigits The maximum number of fraction digits
     * @param addSignum Whether to prepend the signum
     * @return The formatted value
     */
    fun formatPercentage(
        value: Double,
        maximumFractionDigits: Int? = 2,
        addSignum: Boolean = true,
    ): String {
        val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
        val formatter = DecimalFormat("0", symbols)
        formatter.isGroupingUsed = false
        formatter.maximumFractionDigits = maximumFractionDigits ?: 2
        // The absolute value is formatted so the sign is added once. For example, -35.456 gives
        // "-35.46%", and 0 gives "+0%".
        val valueString = formatter.format(kotlin.math.abs(value))
        return (if (addSignum) getSignPrefix(value) else "") + valueString + symbols.percent
    }
}
