/*
 * Starts fire-and-forget animations on a view's alpha, background colour, layout width and
 * elevation. The alpha path uses ViewPropertyAnimator; the others build a ValueAnimator whose
 * update listener writes each frame's value back to the view.
 */
package app.duration

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

/*
* Helpers for animating view properties.
*/
object ViewAnimator {
    // Alpha Animation
    fun animateAlpha(view: View, alpha: Float, duration: Long) {
        // view.animate() starts on its own at the next frame, so no start() call is needed.
        view.animate().setInterpolator(
            AccelerateDecelerateInterpolator()
        ).setDuration(duration).alpha(alpha)
    }

    // Color Animation
    fun animateBackgroundColor(
        view: View?,
        initialValue: Int,
        finalValue: Int,
        duration: Long
    ) {
        view?.let {
            // This return leaves animateBackgroundColor itself, since let is inline; equal colours
            // start no animator.
            if (initialValue == finalValue) return

            val animation = ValueAnimator.ofObject(ArgbEvaluator(), initialValue, finalValue)
            // ArgbEvaluator blends each colour channel, and each frame copies the blended int to
            // the background.
            animation.addUpdateListener { applyAnimatedColor(view, animation) }
            animation.duration = duration
            animation.start()
        }
    }

    private fun applyAnimatedColor(view: View, valueAnimator: ValueAnimator) {
        view.setBackgroundColor(valueAnimator.animatedValue as Int)
    }

    // Size Animation
    fun animateWidth(view: View, newWidth: Int, duration: Long) {
        // The start is the current laid-out width, which is 0 before the view's first layout.
        val width = view.width
        val valueAnimator = ValueAnimator.ofInt(width, newWidth)
        valueAnimator.duration = duration
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.addUpdateListener { applyAnimatedWidth(view, valueAnimator) }
        valueAnimator.start()
    }

    private fun applyAnimatedWidth(view: View, animation: ValueAnimator) {
        // Each frame writes the width into the existing layout params and requests a new layout so
        // the change shows.
        view.layoutParams.apply {
            width = animation.animatedValue as Int
            view.requestLayout()
        }
    }

    // Elevation Animation
    fun animateElevation(context: Context, view: View?, elevationInDp: Int, duration: Long) {
        if (view == null) return

        val currentElevation = view.elevation
        // The target is converted from dp to pixels so it can be compared with view.elevation,
        // which is in pixels.
        val toElevation = DimensionUtils.dpToPx(context, elevationInDp).toFloat()

        if (currentElevation == toElevation) return

        val animator = ValueAnimator.ofFloat(currentElevation, toElevation)
        animator.addUpdateListener { applyAnimatedElevation(view, animator) }

        animator.duration = duration
        animator.start()
    }

    private fun applyAnimatedElevation(view: View, animation: ValueAnimator) {
        view.elevation = animation.animatedValue as Float
    }
}
