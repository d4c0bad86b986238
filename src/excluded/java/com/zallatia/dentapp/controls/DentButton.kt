/*
 * A Button whose text is styled at construction by TextStyler.styleText, which receives the
 * inflation attributes and the ordinal of the MEDIUM font weight.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.zallatia.dentapp.util.Fonts

class DentButton @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : Button(context, attrs) {

    init {
        applyTextStyle(attrs)
    }

    /**
     * Returns the superclass baseline unchanged.
     */
    override fun getBaseline(): Int {
        return super.getBaseline()
    }

    private fun applyTextStyle(attrs: AttributeSet?, defStyle: Int = 0, defStyle2: Int = 0) {
        TextStyler.styleText(this, attrs, Fonts.FontWeight.MEDIUM.ordinal, defStyle, defStyle2)
    }
}
