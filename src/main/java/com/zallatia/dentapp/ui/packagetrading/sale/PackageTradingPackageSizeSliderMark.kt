/*
 * Draws one slider tick mark as an inner dot and an outer ring, restyling both whenever state
 * changes. Selected shows a raised outer ring and shrinks the dot to two-thirds with the active
 * drawable; Marked and Deselected hide the ring and differ only in using the active or gray dot.
 * invisibleTicks hides the whole mark, though applying the Selected style makes it visible again.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R

class PackageTradingPackageSizeSliderMark constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    interface Listener {
    }

    enum class State { Deselected, Selected, Marked }

    var viewListener: Listener? = null

    var invisibleTicks = false
        set(value) {
            field = value
            visibility = if (value) View.INVISIBLE else View.VISIBLE
        }

    /**
     * Starts as Selected, but no style is applied until a different value is set; the slider sets
     * Deselected right after inflating, which does apply one.
     */
    var state = State.Selected
        set(value) {
            if (value == field) return
            field = value
            applyState()
        }

    /**
     * Loaded on first use and then reused by this mark.
     */
    private val inactiveDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.indicator_size_slider_inner_gray)
    }

    private val activeDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.indicator_size_slider_inner_hero_color)
    }

    private lateinit var innerView: View
    private lateinit var outerView: View

    private fun applyState() = when (state) {
        State.Selected -> applySelectedStyle()
        State.Deselected -> applyDeselectedStyle()
        State.Marked -> applyMarkedStyle()
    }

    private fun initViews() {
        bindViews()
        onInit()
    }

    private fun bindViews() {
        innerView = findViewById(R.id.innerView)
        outerView = findViewById(R.id.outerView)
    }

    private fun onInit() {
        // Do nothing
    }

    private fun applyDeselectedStyle() = outerView.run {
        // Unqualified visibility and elevation here belong to outerView; only the qualified call
        // changes the whole mark.
        if (invisibleTicks) this@PackageTradingPackageSizeSliderMark.visibility = View.INVISIBLE
        visibility = View.INVISIBLE
        elevation = 0f
        innerView.background = inactiveDrawable
        innerView.scaleX = 1f
        innerView.scaleY = 1f
    }

    private fun applyMarkedStyle() = outerView.run {
        if (invisibleTicks) this@PackageTradingPackageSizeSliderMark.visibility = View.INVISIBLE
        visibility = View.INVISIBLE
        elevation = 0f
        innerView.background = activeDrawable
        innerView.scaleX = 1f
        innerView.scaleY = 1f
    }

    private fun applySelectedStyle() = outerView.run {
        // Forces the whole mark visible even with invisibleTicks set, so a hidden tick that
        // becomes Selected still shows.
        if (invisibleTicks) this@PackageTradingPackageSizeSliderMark.visibility = View.VISIBLE
        visibility = View.VISIBLE
        elevation = this@PackageTradingPackageSizeSliderMark.context.resources
            .getDimension(R.dimen.package_trading_size_slider_tick_mark_elevation_outer)
        innerView.background = activeDrawable
        innerView.scaleX = 0.6666667f
        innerView.scaleY = 0.6666667f
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // applyState must not run before this, since innerView and outerView are lateinit.
        initViews()
    }
}
