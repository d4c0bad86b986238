/*
 * Pops a view in by scaling it from 10% to full size after a short delay, using an overshooting
 * curve. An optional listener hears exactly once when the animation finishes or is cancelled.
 */
package com.zallatia.dentuicore.ui.utils

import android.animation.Animator
import android.view.View
import android.view.animation.PathInterpolator

import com.zallatia.dentcore.helper.ViewHelper

object ConfettiAnimationUtil {

    interface AnimationEndListener {
        fun onAnimationEnd()
    }

    private const val confettiAnimStartDelay = 500L
    private const val confettiAnimationDuration = 450L
    /**
     * The control points go below 0 and above 1, so the scale briefly undershoots the start and
     * overshoots 1.0 before settling.
     */
    private val easeInOutBackInterpolator by lazy {
        PathInterpolator(0.68f, -0.55f, 0.265f, 1.55f)
    }

    fun startAnimation(view: View, animationEndListener: AnimationEndListener? = null) {
        view.scaleX = 0.1f
        view.scaleY = 0.1f

        // The view is shrunk before it is made visible, so it never flashes at full size. The
        // scale-up ends about 950 ms after the call: a 500 ms delay plus 450 ms of running.
        ViewHelper.changeVisibility(view, true)
        view.animate()
            .setListener(object : Animator.AnimatorListener {
                // A cancel may be followed by an end callback, and this flag keeps the listener
                // from firing twice.
                private var finished = false

                override fun onAnimationCancel(animation: Animator?) {
                    if (finished) return
                    finished = true
                    animationEndListener?.onAnimationEnd()
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (finished) return
                    finished = true
                    animationEndListener?.onAnimationEnd()
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            .setDuration(confettiAnimationDuration)
            .setInterpolator(easeInOutBackInterpolator)
            .setStartDelay(confettiAnimStartDelay)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .start()
    }
}
