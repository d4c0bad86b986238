package com.zallatia.dentuicore.ui.views.style

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.ui.views.DentEditText

/**
 * DentEditText in the title1 style of [Appearance]; a textColor set in XML keeps its colour.
 */
class Title1EditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DentEditText(context, attrs) {
    init {
        applyStyle(mergeAttributes(Appearance.title1, attrs))
    }
}
