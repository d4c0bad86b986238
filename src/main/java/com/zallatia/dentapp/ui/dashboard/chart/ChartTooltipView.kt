/*
 * A ConstraintLayout tooltip that shows a caller-supplied string in a text child, which it looks
 * up by id once inflation finishes.
 */
package com.zallatia.dentapp.ui.dashboard.chart

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class ChartTooltipView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    var viewListener: Listener? = null
    /**
     * Assigned only in bindViews, so calling setData before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chartTooltipContent: DentTextView

    interface Listener {
    }

    private fun initViews() {
        bindViews()

        setupListeners()
    }

    /**
     * Child views exist only after inflation, so the lookup runs here rather than in the
     * constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun bindViews() {
        chartTooltipContent = findViewById(R.id.chart_tooltip_content)
    }

    private fun setupListeners() {
    }

    fun setData(data: String) {
        chartTooltipContent.text = data
    }
}
