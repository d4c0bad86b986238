package com.zallatia.dentcore.helper

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

/**
 * Static helper object to animate various things.
 */
object AnimationHelper {
    // Animation duration
    const val animationDuration: Long = 750
    /**
     * Durations are in milliseconds, as passed to setDuration and ValueAnimator.duration.
     */
    const val animationDurationMedium: Long = 300
    const val animationDurationShort: Long = 100

    /**
     * Animate any view between alpha's. Probably used on a [android.view.ViewPropertyAnimator]
     *
     * @param view View to animate
     * @param alpha Alpha value
     */
    fun animateAlpha(view: View, alpha: Float, duration: Long) {
        // ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed.
        view.animate()
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .alpha(alpha)
    }

    /**
     * Animate the background color from one to another the given [View].
     *
     * @param view View to animate
     */
    fun animateBackgroundColor(view: View?, initialValue: Int, finalValue: Int, duration: Long) {
        // Return if we got no view
        if (view == null) return
        // Return if values are equal
        if (initialValue == finalValue) return
        // Animate the color
        val backgroundColorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), initialValue, finalValue)
        // ArgbEvaluator blends each ARGB channel separately and yields a color Int on every frame.
        backgroundColorAnimation.addUpdateListener { animator -> view.setBackgroundColor(animator.animatedValue as Int) }
        backgroundColorAnimation.duration = duration
        backgroundColorAnimation.start()
    }

    /**
     * Animate the elevation of a given [View].
     *
     * @param view View to animate
     */
    fun animateElevation(
        context: Context,
        view: View?,
        elevationInDp: Int,
        duration: Long
    ) {
        // Return if we got no view
        if (view == null) return
        // Get values
        val initialValue = view.elevation
        // Converted to pixels because view.elevation is in pixels; the result must be a Float for
        // ofFloat.
        val finalValue = ViewHelper.dpToPixels(context, elevationInDp).toFloat()
        // Return if values are equal
        if (initialValue == finalValue) return
        // Animate the elevation
        val elevationAnimation = ValueAnimator.ofFloat(initialValue, finalValue)
        elevationAnimation
            .addUpdateListener { animator -> view.elevation = animator.animatedValue as Float }
        elevationAnimation.duration = duration
        elevationAnimation.start()
    }

    /**
     * Animate the width of a given [View]
     *
     * @param view The view itself
     * @param newWidth The new width in pixel
     */
    fun animateWidth(view: View, newWidth: Int, duration: Long) {
        // Starts from the current laid-out width, which is 0 if the view has not been laid out
        // yet.
        val animv = ValueAnimator.ofInt(view.width, newWidth)
        animv.duration = duration
        animv.interpolator = DecelerateInterpolator()
        animv.addUpdateListener { animation ->
            val params = view.layoutParams
            // Changing layoutParams alone does not resize the view; requestLayout applies the new
            // width.
            params.width = animation.animatedValue as Int
            view.requestLayout()
        }
        animv.start()
    }
}
