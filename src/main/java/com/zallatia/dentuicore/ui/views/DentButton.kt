/*
 * A Button whose font weight comes from XML attributes at construction, with medium as the
 * default, and whose look is later replaced by configure. configure maps a ButtonState style to a
 * text colour and a background resource. It then applies text, typeface, size and click handler
 * from the same state.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import animation.ConfigurationListener
import animation.FontWeightHelper
import com.zallatia.dentapp.R
import app.support.RobotoFonts
import app.ui.button.ButtonState

class DentButton(context: Context, attributeSet: AttributeSet?) :
    Button(context, attributeSet), ConfigurationListener {

    init {
        applyAttributes(attributeSet)
    }

    /**
     * The default weight is passed as the enum ordinal, the index form the helper takes.
     */
    private fun applyAttributes(attributeSet: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        val defaultFontWeightIndex = RobotoFonts.RobotoVariant.MEDIUM.ordinal
        FontWeightHelper.applyFontWeightFromAttrs(this, attributeSet, defaultFontWeightIndex, defStyleAttr, defStyleRes)
    }

    /**
     * Overwrites the size, typeface and text from the configuration, replacing the weight chosen
     * from attributes at construction.
     */
    private fun applyConfiguration(configuration: ButtonState) {
        this.textSize = configuration.horizontalPadding
        this.typeface = RobotoFonts.loadTypeface(configuration.fontWeight, context)
        this.text = configuration.text
    }

    private fun applyTextColor(@ColorRes textColorResId: Int?) {
        // A null id leaves the current text colour unchanged.
        val textColorRes = textColorResId ?: return
        this.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    override fun configure(configuration: ButtonState?) {
        // A null configuration or a null style returns before anything is changed.
        val style = configuration?.style ?: return

        val textColorResId: Int?
        val backgroundResId: Int?
        when (style) {
            ButtonState.ButtonStyle.RedBackgroundWhiteTitle -> {
                textColorResId = R.color.white
                backgroundResId = R.drawable.red_background
            }
            ButtonState.ButtonStyle.ClearBackgroundRedTitle -> {
                textColorResId = R.color.red
                backgroundResId = null
            }
            ButtonState.ButtonStyle.ClearBackgroundGrayTitle -> {
                textColorResId = R.color.grey
                backgroundResId = null
            }
            ButtonState.ButtonStyle.GreyBackgroundWhiteTitle -> {
                textColorResId = R.color.white
                backgroundResId = R.drawable.grey_background
            }
            else -> {
                textColorResId = null
                backgroundResId = null
            }
        }

        this.applyTextColor(textColorResId)
        this.applyConfiguration(configuration)
        // Each call replaces the previous click listener; a null onClick makes taps do nothing.
        this.setOnClickListener {
            configuration.onClick?.invoke()
        }

        // Styles without a background resource remove the background entirely rather than keeping
        // the previous one.
        if (backgroundResId == null) {
            this.background = null
        } else {
            this.background = ContextCompat.getDrawable(context, backgroundResId)
        }
    }

    override fun getBaseline(): Int {
        return super.getBaseline()
    }
}
