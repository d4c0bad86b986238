package app.balance

import android.os.CountDownTimer

/** Countdown timer automatically triggering an action on countdown finish
 * @param milliseconds the number of milliseconds to count down from.
 * @param afterFired the callback to run after [milliseconds] have passed without this timer being
 * cancelled
 *
 * (!) countDownInterval is set to milliseconds
 */
class CallbackTimer(milliseconds: Long): CountDownTimer(milliseconds, milliseconds) {
    /**
     * Built with the one-argument constructor, the callback stays null and finishing does nothing.
     */
    constructor(milliseconds: Long, afterFired: () -> Unit): this(milliseconds) {
        onFinishedCallback = afterFired
    }

    private var onFinishedCallback: (() -> Unit)? = null
    /**
     * Interval equals duration, so onFinish carries the only useful work.
     */
    override fun onFinish() {
        onFinishedCallback?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {} // Intermediate callbacks not provided
}
