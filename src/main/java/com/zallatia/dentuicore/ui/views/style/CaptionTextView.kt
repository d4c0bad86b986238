package com.zallatia.dentuicore.ui.views.style

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.ui.views.DentTextView

/**
 * DentTextView in the caption style of [Appearance]; a textColor set in XML keeps its colour.
 */
class CaptionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DentTextView(context, attrs) {
    init {
        applyStyle(mergeAttributes(Appearance.caption, attrs))
    }
}
