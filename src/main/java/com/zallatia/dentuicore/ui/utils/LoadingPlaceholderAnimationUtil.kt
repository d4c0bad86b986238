/*
 * Runs a color animation over a group of placeholder views, fading their card background from the
 * start color to the end color and back, and pushing every frame's color to each view. When a
 * forward-and-back pass ends, the listener starts the same animator again, so it loops until the
 * caller cancels the returned animator.
 */
package com.zallatia.dentuicore.ui.utils

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.annotation.ColorInt
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderRoundedRectangleView

object LoadingPlaceholderAnimationUtil {
    fun animateBackgroundColorRepeating(
        loadingPlaceholders: List<LoadingPlaceholderRoundedRectangleView>,
        @ColorInt startColorResourceId: Int,
        @ColorInt endColorResourceId: Int,
        duration: Long = 2000L,
        currentPlayTime: Long = 0L
    ): ValueAnimator = ValueAnimator.ofArgb(startColorResourceId, endColorResourceId).apply {
        addUpdateListener {
            // Falls back to the start color if the animated value is not an Int.
            val newColor = it.animatedValue as? Int ?: startColorResourceId
            loadingPlaceholders.forEach { loadingHolder ->
                loadingHolder.setCardBackgroundColor(newColor)
            }
        }
        // One pass is a forward run plus one reversed repeat, so halving makes a full
        // start-to-end-to-start cycle take duration; 2000 ms gives 1000 ms each way.
        this.duration = duration / 2L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = 1
        addListener(object : Animator.AnimatorListener {
            // Reset on every start, so a canceled animator that is started again loops once more.
            private var canceled = false
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // Repeats until canceled
                if (!canceled) this@apply.start()
            }
            override fun onAnimationCancel(animation: Animator?) { canceled = true }
            override fun onAnimationStart(animation: Animator?) { canceled = false }
        })
        start()
        // Set after start() so the animation seeks into the running pass rather than beginning at
        // the start color.
        this.currentPlayTime = currentPlayTime
    }
}
