package com.zallatia.dentapp.ui.packageselection

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Package type selector above the package list; PackageSelectionFragment shows it while the tab
 * layout is enabled.
 */
class SegmentedView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnTabSelectedListener

    private var onTabSelectedListener: OnTabSelectedListener? = null

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        onTabSelectedListener = listener
    }

    fun refresh() {
        requestLayout()
        invalidate()
    }
}
