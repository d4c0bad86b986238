/*
 * A loading placeholder that blinks between two resource colours and starts blinking as soon as it
 * is inflated. isAnimating is derived from whether the current animator is running, and its setter
 * starts or stops the blink.
 */
package com.zallatia.dentuicore.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import animation.PlaceholderBlinkAnimator
import com.zallatia.dentapp.R

class LoadingPlaceholderCapsuleView : LoadingPlaceholderRoundedRectangleView {
    private var animator: ValueAnimator? = null
    private var startColor = ContextCompat.getColor(context, R.color.loading_placeholder_start)
    private var endColor = ContextCompat.getColor(context, R.color.loading_placeholder_end)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun startAnimation() {
        if (isAnimating) {
            return
        }

        val views =
                listOf(this)
        // The animator is built over a one-element list holding only this view.
        animator = PlaceholderBlinkAnimator.createBlinkAnimator(views, startColor, endColor)
    }

    fun stopAnimation() {
        if (!isAnimating) {
            return
        }

        // Listeners are removed before cancel, so no end or cancel callbacks fire from this stop.
        animator?.run {
            removeAllListeners()
            cancel()
        }
        animator = null
    }

    var isAnimating: Boolean
        get() = animator?.isRunning ?: false
        set(isAnimating) {
            if (isAnimating) startAnimation() else stopAnimation()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initAnimation()
    }

    private fun initAnimation() {
        beginAnimation()
    }

    private fun beginAnimation() {
        isAnimating = true
    }
}
