package com.zallatia.dentapp.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.zallatia.dentcore.util.LinkSpannable

object AmountFormatter {

    /** Shows [text] in [textView] as one link in the given typeface and colour; a tap runs [onClick]. */
    fun applyClickableText(text: String, textView: TextView, onClick: () -> Unit, typeface: Typeface, colorResId: Int) {
        val link = LinkSpannable(textView.context).apply {
            onClicked = onClick
            this.typeface = typeface
            colorResID = colorResId
        }
        textView.text = SpannableString(text).apply { setSpan(link, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
