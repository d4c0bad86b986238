package com.zallatia.dentapp.ui.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R

/**
 * Contains code which every custom header view needs.
 */
open class BaseHeaderView : ConstraintLayout {

    /**
     * When this stays null, onAttachedToWindow changes no margin.
     */
    protected var dentImageView: ImageView? = null

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs only above API 23; on 23 and below the dent image keeps the top margin from its
        // layout.
        if (Build.VERSION.SDK_INT > 23) {
            // Places the dent image below the top system inset, or uses the default top margin when no inset is known.
            // This will be null if the current view is not attached to the window.
            val topInset = rootWindowInsets?.stableInsetTop

            (dentImageView?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                if (topInset == null) Math.round(resources.getDimension(R.dimen.dashboard_dent_header_top_margin))
                else topInset + Math.round(resources.getDimension(R.dimen.dashboard_dent_header_top_margin_for_inset))
        }
    }
}
