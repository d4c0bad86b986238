/*
 * An EditText that applies a font weight from XML attributes at construction, regular by default,
 * and takes styles through a shared styler.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import animation.FontWeightHelper
import app.style.ButtonStyler
import app.style.StyleAware
import app.support.RobotoFonts
import com.zallatia.dentcore.model.Style

open class DentEditText(context: Context, attributeSet: AttributeSet?) :
    EditText(context, attributeSet), StyleAware {
    init {
        applyAttributeStyle(attributeSet)
        applyAttributes(attributeSet)
    }

    /**
     * Delegates to ButtonStyler with this field as the target.
     */
    override fun setStyle(style: Style) {
        ButtonStyler.applyTextStyle(context, this, style)
    }

    /**
     * Reports a fixed regular weight; it does not reflect styles passed to setStyle.
     */
    override val style: Style
        get() = Style(
            fontWeight = Style.FontWeight.Regular
        )

    /**
     * Protected so subclasses can reapply it with their own default style attribute or resource.
     */
    protected fun applyAttributeStyle(
        attributeSet: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        val defaultFontWeightIndex = RobotoFonts.RobotoVariant.REGULAR.ordinal
        FontWeightHelper.applyFontWeightFromAttrs(this, attributeSet, defaultFontWeightIndex, defStyleAttr, defStyleRes)
    }
}
