/*
 * Counts down once for the given milliseconds, then invokes the optional afterFired callback; the
 * tick interval equals the whole duration.
 */
package com.zallatia.dentcore.util

import android.os.CountDownTimer

class Timer: CountDownTimer {
    var afterFired: (() -> Unit)? = null
    constructor(
        milliseconds: Long
    ): super(milliseconds, milliseconds)

    constructor(
        milliseconds: Long,
        afterFired: () -> Unit
    ): this(milliseconds) {
        this.afterFired = afterFired
    }

    /**
     * Intermediate ticks are ignored.
     */
    override fun onTick(remaining: Long) {}

    override fun onFinish() {
        afterFired?.invoke()
    }
}
