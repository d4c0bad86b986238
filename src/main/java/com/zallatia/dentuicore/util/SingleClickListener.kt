package com.zallatia.dentuicore.util

import android.os.SystemClock
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

/**
 * A click listener that protects against multiple clicks by skipping clicks that happen too close
 * to each other. The time interval during which a click is ignored is given by {defaultInterval}
 * parameter.
 */
@StabilityInferred(parameters = 0)
class SingleClickListener(
    private var defaultInterval: Int = 1000,
    private val onSingleClick: (View) -> Unit
): View.OnClickListener {
    
    // The moment in time of the last click entertained.
    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        // elapsedRealtime is monotonic and unaffected by wall-clock changes. Since lastTimeClicked
        // starts at 0, the first click passes once the device has been up longer than the
        // interval.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }

        // The time is recorded before the callback runs, and ignored clicks never update it, so
        // they don't extend the window.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSingleClick(v)
    }
}

/**
 * Wraps onClick in SingleClickListener and installs it, replacing any click listener already set
 * on the view.
 */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    val safeClickListener = SingleClickListener {
        onClick(it)
    }
    setOnClickListener(safeClickListener)
}
