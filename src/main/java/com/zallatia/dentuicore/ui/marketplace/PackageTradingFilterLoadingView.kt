/*
 * A loading placeholder for the trading filter bar that inflates its layout, applies the filter
 * bar minimum height and stretches to its parent's width when attached. startAnimation builds a
 * blink animator over two placeholder views from the base and highlight colours, and stopAnimation
 * tears it down. Callers pair the two calls to start and stop the effect.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import animation.PlaceholderBlinkAnimator
import app.viewbinding.PackageTradingFilterLoadingBinding
import com.zallatia.dentapp.R

class PackageTradingFilterLoadingView : ConstraintLayout {

    /**
     * Null before the first start and after stopAnimation; startAnimation checks isRunning on it
     * so that a second animator is not stacked on a running one.
     */
    private var animator: ValueAnimator? = null
    private val placeholderColor = ContextCompat.getColor(context, R.color.placeholder_base)
    private val highlightColor = ContextCompat.getColor(context, R.color.placeholder_highlight)

    // View binding
    lateinit var binding: PackageTradingFilterLoadingBinding

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.package_trading_filter_loading, this)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.filter_bar_min_height)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.package_trading_filter_loading, this)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.filter_bar_min_height)
        initViews()
    }

    fun stopAnimation() {
        // Listeners are removed before cancel because cancel would otherwise deliver cancel and
        // end callbacks to them; clearing the field lets the next startAnimation build a fresh
        // animator.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    fun startAnimation(currentPlayTime: Long, animationDuration: Long) {
        // Don't start if already running
        if (animator?.isRunning == true) return

        val placeholderViews = listOf(
            binding.placeholderOne,
            binding.placeholderTwo,
        )
        // currentPlayTime is passed along with a fixed 2000L duration, so a new animator can be
        // created at a chosen point in its cycle.
        animator = PlaceholderBlinkAnimator.createBlinkAnimator(
            placeholderViews,
            placeholderColor,
            highlightColor,
            2000L,
            currentPlayTime
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning layoutParams again after forcing MATCH_PARENT makes the framework apply
            // the new width and request a layout.
            layoutParams = this
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindLayout()
    }

    private fun bindLayout() {
        binding = PackageTradingFilterLoadingBinding.bind(this)
    }
}
