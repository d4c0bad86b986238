package pointerinput

import android.view.MotionEvent

/**
 * A pointer input event together with the [MotionEvent] it was created from.
 *
 * @param uptime The time stamp of this event in milliseconds.
 * @param pointers A list of [PointerInputData]s representing the state of the pointers in
 * this event.
 */
class PointerInputEvent(
    val uptime: Long,
    val pointers: List<PointerInputData>,
    val motionEvent: MotionEvent
)
