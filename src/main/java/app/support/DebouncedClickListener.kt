/*
 * Wraps a click callback so that a click arriving less than the interval (1000 ms by default)
 * after the last accepted click is ignored.
 */
package app.support

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val defaultInterval: Int = 1000,
    private val onSingleClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Uses elapsedRealtime, which is monotonic, so changes to the wall clock cannot block or
        // release clicks.
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSingleClick(v)
    }
}
