package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R

/**
 * Flat rounded rectangle that stands in for content still loading, in the placeholder start
 * colour; the blink animators recolour it through setCardBackgroundColor.
 */
open class LoadingPlaceholderRoundedRectangleView(context: Context, attrs: AttributeSet?) :
    CardView(context, attrs) {
    init {
        cardElevation = 0f
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.loading_placeholder_start))
    }
}
