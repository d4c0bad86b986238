/*
 * Runs a repeating java.util.Timer on a background thread and relays each tick to the main looper,
 * where it increments tickCount and calls tickAction. start is ignored while the timer is running.
 * stop cancels the timer and resets the count, so a later start counts again from zero.
 */
package com.zallatia.dentapp.ui.utils

import android.os.Handler
import android.os.Looper
import java.util.Timer

class ScheduledTimer(private val periodMilliseconds: Long) {

    private val mainThreadHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private var timer: Timer? = null
    private var started: Boolean = false
    var tickCount: Int = 0
        private set
    var tickAction: (() -> Unit)? = null
        private set

    fun start(tickAction: (() -> Unit)?) {
        if (started) return
        started = true
        this.tickAction = tickAction
        val period = periodMilliseconds
        // An initialDelay of 0 means the first tick is posted at once rather than after one
        // period.
        val newTimer = kotlin.concurrent.timer(
            daemon = false,
            initialDelay = 0,
            period = period
        ) {
            // Ticks are delivered on the main thread
            mainThreadHandler.post {
                tickCount += 1
                this@ScheduledTimer.tickAction?.invoke()
            }
        }
        this.timer = newTimer
    }


    fun stop() {
        tickCount = 0
        started = false
        timer?.cancel()
        timer = null
    }
}
