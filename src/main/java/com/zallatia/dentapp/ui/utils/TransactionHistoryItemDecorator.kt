/*
 * Turns a Row into an Android view for a transaction history list: Text and Balance become
 * Body1TextView labels, and Image becomes a fixed placeholder image. Text styles pass through
 * applyTextStyle. It picks a text size from a font-style dimension and a Medium weight, adds a
 * gray matched to the font style only when the style has no foreground colour, and merges these
 * via combine. Sizes are read through the application context from CoreProvider, not the context
 * passed to createView.
 */
package com.zallatia.dentapp.ui.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Balance
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Image
import com.zallatia.dentcore.model.Row
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.Text
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.Body1TextView

object TransactionHistoryItemDecorator {

    private fun resolveTextSize(fontStyle: Style.FontStyle?): Float? {
        val context = CoreProvider.getApplicationContext()
        val res = context.resources
        // H1 and B1 have their own dimensions, and a null font style uses the default size. The
        // resource value is in pixels and is converted to dp before it is returned.
        val textSize = when (fontStyle) {
            Style.FontStyle.H1 -> res.getDimension(R.dimen.page_item_font_style_h1_text_size)
            Style.FontStyle.B1 -> res.getDimension(R.dimen.page_item_font_style_b1_text_size)
            null -> res.getDimension(R.dimen.page_item_font_style_default_text_size)
        }
        return DimensionUtils.pxToDp(
            context,
            textSize
        )
    }

    private fun resolveFontWeight(fontStyle: Style.FontStyle?): Style.FontWeight {
        return Style.FontWeight.Medium
    }

    private fun applyTextStyle(style: Style): Style {
        return style.run {
            val textSize = resolveTextSize(fontStyle)
            val fontWeight = resolveFontWeight(fontStyle)
            // A default colour is only supplied when the style has none
            val textColor = if (foregroundColor == null) {
                // H1 gets the darker gray; B1 and a null font style share the dark gray.
                val colorRes = when (fontStyle) {
                    Style.FontStyle.H1 -> R.color.neutral_darker_gray
                    Style.FontStyle.B1 -> R.color.neutral_dark_gray
                    null -> R.color.neutral_dark_gray
                }
                DentStateSet(DentColor(colorRes))
            } else {
                null
            }
            // Runs on the receiver style from run, so the result is what combine builds from the
            // original style plus these three values.
            combine(
                textSize,
                fontWeight,
                textColor
            )
        }
    }

    private fun createTextView(text: com.zallatia.dentcore.model.Text, context: Context): DentTextView {
        val labelTextView = Body1TextView(context)

        // Without a style the view keeps Body1TextView's own look.
        text.style?.let { style ->
            val translatedStyle = applyTextStyle(style = style)
            labelTextView.setStyle(translatedStyle)
        }

        labelTextView.text = text.value
        return labelTextView
    }

    private fun createBalanceView(balanceData: Balance, context: Context): DentTextView {
        // Unlike Text, a Balance is always styled: a missing style is replaced by an empty Style,
        // so it still gets the size, weight and default colour.
        val balanceStyle = applyTextStyle(balanceData.style ?: Style())
        val text = balanceData.formattedValue()
        val textView = Body1TextView(context)
        textView.setStyle(balanceStyle)
        textView.text = text
        return textView
    }

    private fun createImagePlaceholder(context: Context): View {
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.background_page_item_placeholder_image_hero_light)
        return imageView
    }

    fun createView(context: Context, itemData: com.zallatia.dentcore.model.Row): View {
        return when (itemData) {
            is Text -> createTextView(text = itemData, context = context)
            is Balance -> createBalanceView(balanceData = itemData, context = context)
            is Image -> createImagePlaceholder(context)
        }
    }
}
