/*
 * Animates a text view's number from one value to another. countTo stores its arguments in fields
 * and starts a ValueAnimator. The animator's update listener writes each value through
 * setDisplayValue, and its end listener runs the completion captured at start. Only one animator
 * is held per label, and starting a new count cancels the previous one first.
 */
package com.zallatia.dentapp.controls

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import com.zallatia.dentuicore.ui.views.DentTextView
import java.util.Locale
import kotlin.math.roundToInt

class CountingLabel (context: Context, attrs: AttributeSet?) : DentTextView(context, attrs) {
    enum class AnimationType { Linear, EaseIn, EaseOut }
    enum class CounterType { Int, Float }

    //region Private vars

    private var startValue: Float = 0.toFloat()
    private var endValue: Float = 0.toFloat()
    private var duration: Long = 1000
    private var animationType = AnimationType.EaseIn
    private var counterType: CounterType? = null
    private var completion: (() -> Unit)? = null

    /**
     * Holds the animatedFraction written on each animation frame.
     */
    private var fraction: Float = 0.toFloat()

    private var currentAnimator: ValueAnimator? = null

    /**
     * A new interpolator is built on each read. EaseIn and EaseOut are cubic Bézier curves given
     * as control points x1, y1, x2, y2.
     */
    private val interpolator : Interpolator
        get() = when (animationType) {
            AnimationType.Linear -> LinearInterpolator()
            AnimationType.EaseIn -> PathInterpolator(0.895f,0.03f,0.685f, 0.22f)
            AnimationType.EaseOut -> PathInterpolator(0.165f, 0.84f,0.440f, 1f)
        }

    //endregion

    private fun startAnimation() {
        // Cancelling the old animator also fires its onAnimationEnd, so its completion still runs.
        // The completion is copied into a local so a later countTo that replaces the field cannot
        // change which callback this animator calls.
        currentAnimator?.cancel()
        val onComplete = completion
        val animator = ValueAnimator.ofFloat(startValue, endValue)
        animator.duration = duration
        animator.interpolator = interpolator
        // The update goes through the companion function, with this label passed in explicitly.
        animator.addUpdateListener { updateFromAnimator(this, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                onComplete?.invoke()
            }
        })
        currentAnimator = animator
        animator.start()
    }

    private fun setDisplayValue(value: Float) {
        text = when (counterType) {
            // A null counterType counts as Int. For example, 12.5f shows "13" and 12.4f shows
            // "12", while Float shows "12.50" with the default locale's decimal separator.
            null, CounterType.Int -> value.roundToInt().toString()
            CounterType.Float -> String.format(Locale.getDefault(), "%.2f", value)
        }
    }

    /**
     * Counts up / down to passed number
     */
    fun countTo(from: Number, to: Number, duration: Long = 1000, animationType: AnimationType = AnimationType.EaseOut, counterType: CounterType = CounterType.Int, completion: (() -> Unit)? = null) {
        this.startValue = from.toFloat()
        this.endValue = to.toFloat()
        this.duration = duration
        this.animationType = animationType
        this.counterType = counterType
        this.completion = completion

        // With zero duration the end value is shown at once, and the animator is still started
        // afterwards with a duration of zero.
        if (duration == 0L) {
            setDisplayValue(endValue)
        }

        startAnimation()
    }

    companion object {

        private fun updateFromAnimator(label: CountingLabel, animator: ValueAnimator) {
            // An animated value that is not a Float is shown as 0.
            val floatVal = animator.animatedValue as? Float ?: 0f

            label.fraction = animator.animatedFraction
            label.setDisplayValue(floatVal)
        }
    }
}
