/*
 * Turns one page Row into a standalone view. Text and balance rows become DentTextViews styled
 * from their Style, or from a default Style when none is set, while image rows get a fixed
 * placeholder drawable. applyStyle maps the alignment to gravity and the font style to a
 * dimension-based size, and uses an explicit foregroundColor in preference to a per-font-style
 * default color.
 */
package com.zallatia.dentapp.ui.utils

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Balance
import com.zallatia.dentcore.model.Image
import com.zallatia.dentcore.model.Row
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.Style.FontStyle
import com.zallatia.dentcore.model.Style.TextAlignment
import com.zallatia.dentcore.model.Text
import com.zallatia.dentuicore.util.TypefaceUtil
import com.zallatia.dentuicore.ui.views.DentTextView

object PageItemViewDecorator {

    fun createView(context: Context, itemData: Row): View {
        // There is no else branch, so adding a Row subtype requires a new case here.
        return when (itemData) {
            is Text -> textView(itemData, context)
            is Balance -> balanceView(itemData, context)
            is Image -> placeholderImage(context)
        }
    }

    private fun placeholderImage(context: Context): View {
        return ImageView(context).apply {
            // The Image row's data is not read; every image row shows this same drawable.
            setImageResource(R.drawable.background_page_item_placeholder_image_hero_light)
        }
    }

    private fun textView(text: Text, context: Context): DentTextView {
        // The text value may be null, and it is passed through to the view's text unchanged.
        return DentTextView(context).applyStyle(text.style ?: Style(), text.value, context)
    }

    private fun balanceView(balance: Balance, context: Context): DentTextView {
        val style = balance.style ?: Style()
        val value = balance.formattedValue()
        return DentTextView(context).applyStyle(style, value, context)
    }

    private fun DentTextView.applyStyle(style: Style, value: String?, context: Context): DentTextView {
        // A missing alignment falls back to START, the same as Start; for example Middle maps to
        // CENTER.
        val gravity = when (style.internalTextAlignment) {
            null, TextAlignment.Start -> Gravity.START
            TextAlignment.Middle -> Gravity.CENTER
            TextAlignment.End -> Gravity.END
        }
        // A null fontStyle takes the else branch and uses the default size.
        val fontSize = when (style.fontStyle) {
            FontStyle.H1 -> context.resources.getDimension(R.dimen.page_item_font_style_h1_text_size)
            FontStyle.B1 -> context.resources.getDimension(R.dimen.page_item_font_style_b1_text_size)
            else -> context.resources.getDimension(R.dimen.page_item_font_style_default_text_size)
        }
        val textColor = style.resolveTextColor(context)

        // The weight is MEDIUM for every font style; only size and color vary with it.
        TypefaceUtil.configureTypeFace(this, TypefaceUtil.FONT_WEIGHT.MEDIUM, context)
        // The dimension resources are already resolved to pixels
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        this.setTextColor(textColor)
        // maxLines changes only when the style supplies it, otherwise the view's default is kept.
        style.maxTextLines?.let { maxLines = it }
        this.gravity = gravity
        this.text = value

        return this
    }

    @ColorInt
    private fun Style.resolveTextColor(context: Context) =
        foregroundColor ?: when (fontStyle) {
            // A null font style gets the same grey as B1, while H1 gets black, each applied only
            // when foregroundColor is null.
            null, FontStyle.B1 -> ContextCompat.getColor(context, R.color.text_grey)
            FontStyle.H1 -> ContextCompat.getColor(context, R.color.text_black)
        }
}
