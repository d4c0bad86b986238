/*
 * Shows a placeholder row of blinking rectangles while offers load. Construction inflates the
 * layout and binds it. Callers then drive the blink through startAnimation and stopAnimation,
 * which share the single animator field.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import animation.PlaceholderBlinkAnimator
import app.viewbinding.PlaceholderRectBinding
import com.zallatia.dentapp.R

class PackageOfferLoadingItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.package_offer_loading_item_view, this)
        initialize()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.package_offer_loading_item_view, this)
        initialize()
    }

    lateinit var binding: PlaceholderRectBinding

    private fun bindViews() {
        binding = PlaceholderRectBinding.bind(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // make sure width always fills parent
        val params = layoutParams as MarginLayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params
    }

    /**
     * Property initializers run before the constructor bodies, so both colors are resolved before
     * any animation can start.
     */
    private val startColor = ContextCompat.getColor(context, R.color.loading_placeholder_start)
    private val endColor = ContextCompat.getColor(context, R.color.loading_placeholder_end)
    private var animator: ValueAnimator? = null

    private fun initialize() {
        bindViews()
    }

    /**
     * Listeners are removed before cancel so that cancelling does not notify them. Clearing the
     * field lets the next startAnimation build a fresh animator.
     */
    fun stopAnimation() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    /**
     * A running animator is left alone, so repeated calls do not restart the blink. A finished or
     * absent animator is replaced by a new one built from the five placeholders in the listed
     * order, with both timing values passed through unchanged.
     */
    fun startAnimation(currentPlayTime: Long, animationDuration: Long) {
        animator?.let {
            if (it.isRunning) return
        }
        val blinkViews = listOf(
            binding.placeholderOne,
            binding.placeholderThree,
            binding.placeholderFive,
            binding.placeholderTwo,
            binding.placeholderFour,
        )
        animator = PlaceholderBlinkAnimator.createBlinkAnimator(blinkViews, startColor, endColor, animationDuration, currentPlayTime)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }
}
