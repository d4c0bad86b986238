/*
 * A text view that reads font weight and text style from its DentTextView XML attributes, then
 * lets a Style be applied through ButtonStyler. Its style property always returns null.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import animation.FontWeightHelper
import com.zallatia.dentcore.model.Style
import com.zallatia.dentapp.R
import app.style.ButtonStyler
import app.style.StyleAware
import app.support.RobotoFonts

open class DentTextView : AppCompatTextView, StyleAware {
    constructor(ctx: Context) : super(ctx) {
        applyAttributes()
    }

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        applyAttributeStyle(attrs)
        applyAttributes(attrs)
    }

    protected fun applyAttributeStyle(
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        // Theme resolution honours defStyleAttr and defStyleRes, so subclasses can pass their own
        // defaults; the array is recycled in finally even when applying a value throws.
        val array = context?.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.DentTextView,
            defStyleAttr,
            defStyleRes
        )
        try {
            FontWeightHelper.applyFontWeight(this, array, RobotoFonts.RobotoVariant.REGULAR.ordinal)
            FontWeightHelper.applyTextStyle(this, array, R.styleable.DentTextView_textStyle)
        } finally {
            array?.recycle()
        }
    }

    override fun applyStyle(style: Style) {
        ButtonStyler.applyTextStyle(context, this, style)
    }

    override val style: Style?
        get() = null
}
