package com.zallatia.dentuicore.ui.views.style

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.ui.views.BaseButton

/**
 * BaseButton in the primaryButtonCompactWithIcon style of [Appearance]; a textColor set in XML keeps its colour.
 */
class PrimaryButtonCompactWithIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseButton(context, attrs) {
    init {
        applyStyle(mergeAttributes(Appearance.primaryButtonCompactWithIcon, attrs))
    }
}
