/*
 * A base header layout that, when attached, pushes the image view supplied by a subclass down by a
 * top margin that accounts for the window's stable top inset.
 */
package com.zallatia.dentapp.ui.views.header

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import kotlin.math.roundToInt

open class BaseHeaderView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(
    context,
    attrs
) {
    protected var dentImageView: ImageView? = null

    /**
     * The margin changes only if dentImageView is set and uses ConstraintLayout params. For
     * example, an inset of 63 px plus an inset dimension of 8.4 px gives topMargin 63 + 8 = 71.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val windowInsets = rootWindowInsets
        val insetTopValue = windowInsets?.stableInsetTop
        // Without insets use the fixed margin, otherwise offset the image by the top inset
        ((dentImageView?.layoutParams) as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = if (insetTopValue == null) {
                resources.getDimension(R.dimen.dashboard_dent_header_top_margin).roundToInt()
            } else {
                insetTopValue + resources.getDimension(R.dimen.dashboard_dent_header_top_margin_for_inset).roundToInt()
            }
        }
    }
}
