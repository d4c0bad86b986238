/*
 * Builds and starts a color animator that paints every given placeholder view on each frame, going
 * from the start value to the end value and back. One run lasts the full duration, half each way.
 * The end listener restarts it, so the blink loops until cancel() is called. currentPlayTime lets
 * a new animator resume mid-cycle.
 */
package animation

import android.animation.Animator
import android.animation.ValueAnimator
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderRoundedRectangleView

object PlaceholderBlinkAnimator {

    fun createBlinkAnimator(
        loadingPlaceholders: List<LoadingPlaceholderRoundedRectangleView>,
        startColorResourceId: Int,
        endColorResourceId: Int,
        duration: Long = 2000,
        currentPlayTime: Long = 0
    ): ValueAnimator = ValueAnimator.ofArgb(
        startColorResourceId,
        endColorResourceId
    ).apply {
        addUpdateListener { animator: ValueAnimator ->
            updateCardColor(
                startColorResourceId,
                loadingPlaceholders,
                animator
            )
        }
        // With the default 2000 ms, each direction takes 1000 ms, and one repeat in REVERSE mode
        // returns to the start value.
        this.duration = duration / 2
        this.repeatMode = ValueAnimator.REVERSE
        this.repeatCount = 1
        this.addListener(object : Animator.AnimatorListener {
            // Cancelling also triggers onAnimationEnd, so this flag is what stops the restart. It
            // is reset on start so a later start() loops again.
            private var canceled = false

            override fun onAnimationStart(animator: Animator) {
                canceled = false
            }

            override fun onAnimationEnd(animator: Animator) {
                // Restarting on end makes the blink repeat until it is canceled.
                if (!canceled) {
                    this@apply.start()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                canceled = true
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        this.start()
        // Seeks into the cycle. With the default duration, 1500 ms lands halfway back toward the
        // start value.
        this.currentPlayTime = currentPlayTime
    }

    private fun updateCardColor(
        fallbackColor: Int,
        loadingPlaceholders: List<LoadingPlaceholderRoundedRectangleView>,
        animator: ValueAnimator
    ) {
        // Falls back to the start value if the animated value is not an Int.
        val color = animator.animatedValue as? Int ?: fallbackColor
        loadingPlaceholders.forEach { it.setCardBackgroundColor(color) }
    }

}
