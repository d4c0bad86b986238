package com.zallatia.dentcore.util

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.abs

object TextUtil {
    /**
     * Add a clickable TextLink to a TextView
     *
     * @param text (String)         The text that should be clickable
     * @param textView (TextView)   The TextView to which a LinkSpannable should be added
     * @param onTermsClicked (() -> Unit)  The lambda that should be called when the Link is clicked
     * @param typeFace (Typeface)   The typeface of the link
     * @param colorResID (Int)      The color resource of the link
     */
    fun addTextLinkSpannableToTextView(
        text: String,
        textView: TextView,
        onTermsClicked: (() -> Unit),
        typeFace: Typeface,
        colorResID: Int
    ) {
        // Only the plain string is copied, so any spans already on the text are dropped.
        val textViewString = textView.text.toString()
        val spannableString = SpannableString(textViewString)

        // Only the first occurrence is linked. The text must occur in the view's current text, or
        // the start is -1 and setSpan throws.
        val termsAndConditionsStartIndex = textViewString.indexOf(text)
        val termsAndConditionsEndIndex = termsAndConditionsStartIndex + text.length

        val linkSpannable = LinkSpannable(textView.context)
        linkSpannable.onClicked = onTermsClicked
        linkSpannable.typeface = typeFace
        linkSpannable.colorResID = colorResID

        spannableString.setSpan(
            linkSpannable,
            termsAndConditionsStartIndex,
            termsAndConditionsEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
        // LinkMovementMethod routes taps to clickable spans. Without it, the span renders but does
        // not react.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.linksClickable = true
        textView.isClickable = true
    }

    /**
     * Format a number with a given amount of maximum decimals, without grouping and with the
     * decimal separator of the default locale.
     *
     * @param value                 [Double] the value to format
     * @param maximumFractionDigits [Int] the maximum amount of decimals that will be visible. Default: 2
     * @return The formatted String based on the given value and the maximum amount of decimals.
     */
    fun formatNumber(
        value: Double,
        maximumFractionDigits: Int? = 2
    ): String {
        val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
        // Pattern "0" keeps one integer digit and no forced fraction digits, so 0.5 gives "0.5",
        // 3.0 gives "3" and 1234.5 gives "1234.5" with no grouping.
        val format = DecimalFormat("0", symbols)
        format.isGroupingUsed = false
        // A null maximum falls back to 2, the same as the default.
        format.maximumFractionDigits = maximumFractionDigits ?: 2
        return format.format(value)
    }

    /**
     * Format a percentage with a given amount of maximum decimals and optionally add a `+` sign for
     * positive or zero percentages (and a `-` sign for negative percentages).
     * The decimal separator and percent symbol of the default locale are used.
     *
     * @param value                 [Double] the value to format
     * @param maximumFractionDigits [Int] the maximum amount of decimals that will be visible. Default: 2
     * @param addSignum             [Boolean] if true, this will add the positive/negative symbols
     * @return The formatted String based on the given value and the maximum amount of decimals.
     */
    @Suppress("unused")
    fun formatPercent(
        value: Double,
        maximumFractionDigits: Int? = 2,
        addSignum: Boolean = true
    ): String {
        val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
        val format = DecimalFormat("0", symbols)
        format.isGroupingUsed = false
        format.maximumFractionDigits = maximumFractionDigits ?: 2
        // The sign comes from getSignum and the digits from abs(value), so -1.5 gives "-1.5%".
        // With addSignum false a negative value loses its minus. The value is not scaled, so 0.5
        // gives "+0.5%".
        val numbers = if (addSignum) getSignum(value) else ""
        // Below M a literal '%' is used whatever the locale.
        val percentSymbol: Char = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            symbols.percent
        } else {
            '%'
        }
        return "$numbers${format.format(abs(value))}$percentSymbol"
    }

    @Suppress("SameParameterValue")
    private fun getSignum(value: Double): String {
        // Zero, including -0.0, gets "+". NaN fails every comparison and gets no sign.
        return when {
            value > 0 -> "+"
            value == 0.0 -> "+"
            value < 0 -> "-"
            else -> ""
        }
    }
}
