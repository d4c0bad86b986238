/*
 * A ConstraintLayout that shows a step title and colors it according to whether the step is
 * selected. The title view is bound when inflation finishes. After that, setSelectedStep stores
 * the flag and recolors immediately, and the initial setup applies the unselected color.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageTradingSaleStepItemView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    // region Declarations
    private var selected = false
    /**
     * Both colors are resolved lazily, the first time updateTextColor runs, because the context
     * resources are only needed at that point.
     */
    private val selectedTextColor by lazy { ContextCompat.getColor(context, R.color.primary_default) }
    private val unselectedTextColor by lazy { ContextCompat.getColor(context, R.color.neutral_dark_gray) }

    // endregion

    // region Views

    private lateinit var titleView: DentTextView

    // endregion

    // region Private methods
    private fun initViews() {
        findViews()
        setUpViews()
    }

    /**
     * Needs titleView to be bound, so it must not run before onFinishInflate.
     */
    private fun updateTextColor() {
        if (selected) {
            titleView.setTextColor(selectedTextColor)
        } else {
            titleView.setTextColor(unselectedTextColor)
        }
    }

    // endregion

    // region Layout

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // endregion

    // region Listener
    interface Listener {

    }
    var viewListener: Listener? = null
    // endregion

    // region Getter / Setter

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    /**
     * Recolors even when the flag is unchanged.
     */
    fun setSelectedStep(value: Boolean) {
        selected = value
        updateTextColor()
    }
    // endregion

    // region Setup

    private fun findViews() {
        titleView = findViewById(R.id.titleView)
    }

    private fun setUpViews() {
        // Applies the unselected color right after inflation, since the selected flag starts as
        // false.
        updateTextColor()
    }

    // endregion
}
