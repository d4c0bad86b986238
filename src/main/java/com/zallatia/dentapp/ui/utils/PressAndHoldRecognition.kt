/*
 * Detects press-and-hold on one view. On construction it installs itself as that view's touch
 * listener. ACTION_DOWN resets didHoldTouch and starts a Timer that calls listener.onHoldTouch
 * each interval for as long as the press lasts. Up or cancel stops the timer, and only up reports
 * didHoldTouch, so the listener can tell a tap from a hold. Every timer start goes through
 * stopTimer first, so at most one timer is kept.
 */
package com.zallatia.dentapp.ui.utils

import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import com.zallatia.dentcore.util.Timer

class PressAndHoldRecognition(val targetView: View, val interval: Long, val listener: Listener) : OnTouchListener {

    /**
     * Null whenever no press is in progress, so calling stopTimer again is harmless.
     */
    private var timer: Timer? = null
    private var didHoldTouch: Boolean = false

    init {
        targetView.setOnTouchListener(this)
    }

    private fun onTimerFired() {
        didHoldTouch = true
        listener.onHoldTouch()
        restartTimer()
    }

    private fun onTouchCancel() {
        stopTimer()
    }

    private fun onTouchDown() {
        didHoldTouch = false
        restartTimer()
        listener?.onTouchDown()
    }

    private fun onTouchUp() {
        stopTimer()
        listener?.onTouchUp(didHoldTouch)
    }

    private fun restartTimer() {
        stopTimer()
        startTimer()
    }

    private fun startTimer() {
        val timer = Timer(interval)
        this.timer = timer
        timer.afterFired = {
            onTimerFired()
            restartTimer()
        }
        timer.start()
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Returning true on down lets this view receive the rest of the gesture; moves and other
     * actions fall through to false.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null) {
            return false
        }
        if (targetView != v) {
            return false
        }
        if (event == null) {
            return false
        }
        return when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                onTouchDown()
                true
            }
            MotionEvent.ACTION_UP -> {
                onTouchUp()
                true
            }
            MotionEvent.ACTION_CANCEL -> {
                onTouchCancel()
                true
            }
            else -> {
                false
            }
        }
    }

    interface Listener {
        fun onTouchDown()
        fun onHoldTouch()
        fun onTouchUp(didHoldTouch: Boolean)
    }
}
