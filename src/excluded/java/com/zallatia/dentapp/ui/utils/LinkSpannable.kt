/*
 * A clickable text span that passes clicks to an optional callback and draws its text underlined,
 * in a chosen color resource and typeface. When no context is given, both the font and the color
 * are looked up through the application context.
 */
package com.zallatia.dentapp.ui.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.fonts.Fonts

class LinkSpannable(private val context: Context?) : ClickableSpan() {
    var onClickAction: (() -> Unit)? = null
    var colorRes: Int = R.color.text_light
    /**
     * The medium-weight font is built once, at construction; assigning a new typeface replaces it
     * for later draws.
     */
    var typeface: Typeface =
        Fonts.create(Fonts.FontWeight.MEDIUM, context ?: DentApplication.AppContext())

    override fun onClick(view: View?) {
        onClickAction?.invoke()
    }

    override fun updateDrawState(ds: TextPaint?) {
        // The color is resolved on each draw, so a new colorRes shows at the next redraw.
        val color = ContextCompat.getColor(context ?: DentApplication.AppContext(), colorRes)
        ds?.color = color
        ds?.typeface = typeface
        // OR-ing adds underline while keeping the paint flags already set.
        ds?.let { it.flags = it.flags or Paint.UNDERLINE_TEXT_FLAG }
    }
}
