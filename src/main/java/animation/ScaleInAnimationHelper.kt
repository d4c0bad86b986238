/*
 * Pops a view into place. It is shrunk to 10%, made visible, then after a 500 ms delay grown to
 * full size over 450 ms on an overshooting curve. The optional callback fires once, when the
 * animation ends or is canceled.
 */
package animation

import android.animation.Animator
import android.view.View
import android.view.animation.PathInterpolator
import app.duration.DimensionUtils as ViewUtils

object ScaleInAnimationHelper {
    private val interpolator: PathInterpolator by lazy {
        // A control value below 0 makes the scale dip first, and one above 1 makes it overshoot
        // past 1.0 before settling.
        PathInterpolator(0.68f, -0.55f, 0.265f, 1.55f)
    }

    interface AnimationEndCallback {
        fun onAnimationFinished()
    }

    fun animateIn(view: View, animationEndListener: AnimationEndCallback?) {
        view.scaleX = 0.1f
        view.scaleY = 0.1f

        ViewUtils.setVisible(view, true)

        // setListener replaces any listener left on this view's animator by an earlier call.
        view.animate().setListener(object : Animator.AnimatorListener {
            // Guards against a second callback, since a canceled animation also reports its end.
            private var finished = false

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                if (finished) return
                finished = true
                animationEndListener?.onAnimationFinished()
            }

            override fun onAnimationEnd(animation: Animator) {
                if (finished) return
                finished = true
                animationEndListener?.onAnimationFinished()
            }
        }).setDuration(450).setInterpolator(interpolator)
            .setStartDelay(500).scaleX(1.0f).scaleY(1.0f).start()
    }
}
