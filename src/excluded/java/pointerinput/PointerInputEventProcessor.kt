package pointerinput

import java.util.LinkedHashMap

/**
 * Converts [PointerInputEvent]s into [PointerInputChange]s, pairing each pointer with the
 * state it had in the previous event.
 */
internal class PointerInputEventProcessor {
    /**
     * Holds only pointers that were down in their last event. A pointer that goes up is removed.
     */
    private val pointerStates = LinkedHashMap<PointerId, PointerState>()

    /**
     * Creates the changes of all pointers of [pointerInputEvent] and keeps the state of the
     * pointers that are down for the next event.
     */
    fun process(
        pointerInputEvent: PointerInputEvent,
        positionCalculator: PositionCalculator
    ): PointerInputEventResult {
        // Keyed by pointer id. If one event has a duplicate id, the last data wins but keeps the
        // slot of its first occurrence.
        val pointers = LinkedHashMap<PointerId, PointerInputChange>(pointerInputEvent.pointers.size)

        val pointerDataList = pointerInputEvent.pointers
        for (index in 0 until pointerDataList.size) {
            val pointerData = pointerDataList[index]
            val pointerState = pointerStates[pointerData.id]

            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no stored state is either new or was up last time. Its previous time
            // and position equal the current ones, so it shows no movement. Previous pressed is
            // false, so a pressed pointer reads as a fresh down.
            if (pointerState == null) {
                previousUptime = pointerData.uptimeMillis
                previousPosition = pointerData.position
                previousDown = false
            } else {
                previousUptime = pointerState.uptime
                // Stored as a screen position and converted with this event's calculator, so
                // previous and current positions share one coordinate space.
                previousPosition = positionCalculator.calculatePosition(
                    pointerState.positionOnScreen
                )
                previousDown = pointerState.down
            }

            pointers[pointerData.id] = PointerInputChange(
                id = pointerData.id,
                uptimeMillis = pointerData.uptimeMillis,
                position = pointerData.position,
                pressed = pointerData.pressed,
                pressure = pointerData.pressure,
                previousUptimeMillis = previousUptime,
                previousPosition = previousPosition,
                previousPressed = previousDown,
                isInitiallyConsumed = false,
                type = pointerData.type,
                historical = pointerData.historical,
                scrollDelta = pointerData.scrollDelta
            )

            // Dropping released pointers means a later event with the same id starts as a new
            // pointer.
            if (pointerData.pressed) {
                pointerStates[pointerData.id] = PointerState(
                    pointerData.uptimeMillis,
                    pointerData.positionOnScreen,
                    pointerData.pressed,
                    pointerData.type
                )
            } else {
                pointerStates.remove(pointerData.id)
            }
        }

        return PointerInputEventResult(pointers, pointerInputEvent)
    }

    /**
     * Clear the state for the processor.
     */
    fun reset() {
        // After clearing, every pointer in the next event is treated as new.
        pointerStates.clear()
    }

    /**
     * State of a pointer that is down, kept for the next event.
     */
    private class PointerState(
        val uptime: Long,
        val positionOnScreen: Long,
        val down: Boolean,
        val type: PointerType
    )
}
