/*
 * An EditText that, right after construction, gets its typeface from Fonts.typefaceFactory with
 * the REGULAR weight and its own context.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.zallatia.dentapp.util.Fonts

class DentEditText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : EditText(context, attrs) {

    init {
        applyFont()
    }

    private fun applyFont() {
        Fonts.typefaceFactory.applyTypeface(this, Fonts.FontWeight.REGULAR, context)
    }
}
