/*
 * Runs one callback once, after a delay that starts when start() is called. The callback can be
 * set in the constructor, replaced later or cleared.
 */
package com.zallatia.dentapp.ui.utils

import android.os.CountDownTimer

class Timer(milliseconds: Long) : CountDownTimer(milliseconds, milliseconds) {
    private var afterFired: (() -> Unit)? = null

    constructor(milliseconds: Long, afterFired: () -> Unit) : this(milliseconds) {
        this.afterFired = afterFired
    }

    fun setAfterFired(afterFired: (() -> Unit)?) {
        this.afterFired = afterFired
    }

    override fun onTick(millisUntilFinished: Long) {
        // No ticks
    }

    override fun onFinish() {
        // If no callback is set, finishing does nothing.
        afterFired?.invoke()
    }
}
