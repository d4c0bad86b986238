package pointerinput

import geometry.PackedOffset

/**
 * The state of one pointer in an input event, together with its state in the previous event
 * and whether the change has been consumed.
 *
 * @property id The unique id of the pointer this [PointerInputChange] is associated with.
 * @property uptimeMillis The time stamp of the current [position] and [pressed] state in
 * milliseconds.
 * @property position The current position of the pointer.
 * @property pressed Whether the pointer is currently down.
 * @property previousUptimeMillis The time stamp of the previous state in milliseconds.
 * @property previousPosition The position of the pointer in the previous state.
 * @property previousPressed Whether the pointer was down in the previous state.
 * @property type The pointer device type of the pointer.
 * @property scrollDelta Delta movement of the scroll wheel in both horizontal and vertical
 * directions.
 */
class PointerInputChange internal constructor(
    val id: PointerId,
    val uptimeMillis: Long,
    val position: Long,
    val pressed: Boolean,
    val previousUptimeMillis: Long,
    val previousPosition: Long,
    val previousPressed: Boolean,
    isInitiallyConsumed: Boolean,
    val type: PointerType,
    val scrollDelta: Long
) {
    /**
     * Null means no pressure was given, and [pressure] then reads 0.
     */
    private var pressureValue: Float? = null

    /**
     * Null means no history was given, and [historical] then reads an empty list.
     */
    private var historicalValue: List<HistoricalChange>? = null

    /**
     * Current and previous consumption start out equal. copyWith replaces this object with the
     * source's, so a change and its copies share one consumption state.
     */
    private var consumption = PointerConsumption(isInitiallyConsumed, isInitiallyConsumed)

    /**
     * Sets pressure after delegating to the primary constructor. The history stays null.
     */
    internal constructor(
        id: PointerId,
        uptimeMillis: Long,
        position: Long,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Long,
        previousPressed: Boolean,
        isInitiallyConsumed: Boolean,
        type: PointerType = PointerType.Default,
        scrollDelta: Long = PackedOffset.Zero
    ) : this(
        id,
        uptimeMillis,
        position,
        pressed,
        previousUptimeMillis,
        previousPosition,
        previousPressed,
        isInitiallyConsumed,
        type,
        scrollDelta
    ) {
        pressureValue = pressure
    }

    /**
     * Delegates to the pressure constructor, then stores the history, so both nullable fields are
     * set.
     */
    internal constructor(
        id: PointerId,
        uptimeMillis: Long,
        position: Long,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Long,
        previousPressed: Boolean,
        isInitiallyConsumed: Boolean,
        type: PointerType,
        historical: List<HistoricalChange>,
        scrollDelta: Long
    ) : this(
        id,
        uptimeMillis,
        position,
        pressed,
        pressure,
        previousUptimeMillis,
        previousPosition,
        previousPressed,
        isInitiallyConsumed,
        type,
        scrollDelta
    ) {
        historicalValue = historical
    }

    /**
     * The amount of pressure of the pointer, or 0 if none was given.
     */
    val pressure: Float
        get() = pressureValue ?: 0.0f

    /**
     * Older states of the pointer delivered with this change, or an empty list if none were given.
     */
    val historical: List<HistoricalChange>
        get() = historicalValue ?: emptyList()

    /**
     * True if the pointer movements represented by this [PointerInputChange] have been consumed.
     */
    val isConsumed: Boolean
        get() = consumption.isCurrentConsumed() || consumption.isPreviousConsumed()

    /**
     * Consume all the pointer position and down changes represented by this [PointerInputChange].
     */
    fun consume() {
        // Marks both halves, so the current and the previous state both read as consumed.
        consumption.setCurrentConsumed(true)
        consumption.setPreviousConsumed(true)
    }

    /**
     * Use this function to copy the state from [this] to create a copy. The copy shares the
     * consumption state of this change.
     *
     * @param id See [PointerInputChange.id]
     * @param currentTime See [PointerInputChange.uptimeMillis]
     * @param currentPosition See [PointerInputChange.position]
     * @param currentPressed See [PointerInputChange.pressed]
     * @param previousTime See [PointerInputChange.previousUptimeMillis]
     * @param previousPosition See [PointerInputChange.previousPosition]
     * @param previousPressed See [PointerInputChange.previousPressed]
     * @param type See [PointerInputChange.type]
     * @param historical See [PointerInputChange.historical]
     * @param scrollDelta See [PointerInputChange.scrollDelta]
     */
    fun copyWith(
        id: PointerId = this.id,
        currentTime: Long = this.uptimeMillis,
        currentPosition: Long = this.position,
        currentPressed: Boolean = this.pressed,
        previousTime: Long = this.previousUptimeMillis,
        previousPosition: Long = this.previousPosition,
        previousPressed: Boolean = this.previousPressed,
        type: PointerType = this.type,
        historical: List<HistoricalChange>,
        scrollDelta: Long = this.scrollDelta
    ): PointerInputChange {
        // isInitiallyConsumed is false here only because the consumption object is replaced right
        // below. The pressure of this change is carried over because copyWith takes no pressure
        // argument.
        val pointerInputChange = PointerInputChange(
            id = id,
            uptimeMillis = currentTime,
            position = currentPosition,
            pressed = currentPressed,
            pressure = pressure,
            previousUptimeMillis = previousTime,
            previousPosition = previousPosition,
            previousPressed = previousPressed,
            isInitiallyConsumed = false,
            type = type,
            historical = historical,
            scrollDelta = scrollDelta
        )

        // The consumption object is shared, not copied. Calling consume() on either the copy or
        // this change makes isConsumed true on both.
        pointerInputChange.consumption = this.consumption
        return pointerInputChange
    }

    /**
     * Packed offsets go through PackedOffset.toString; printing the Long directly would show only
     * the packed number.
     */
    override fun toString(): String {
        return "PointerInputChange(" +
            "id=$id, " +
            "uptimeMillis=$uptimeMillis, " +
            "position=${PackedOffset.toString(position)}, " +
            "pressed=$pressed, " +
            "pressure=$pressure, " +
            "previousUptimeMillis=$previousUptimeMillis, " +
            "previousPosition=${PackedOffset.toString(previousPosition)}, " +
            "previousPressed=$previousPressed, " +
            "isConsumed=$isConsumed, " +
            "type=$type, " +
            "historical=$historical," +
            "scrollDelta=${PackedOffset.toString(scrollDelta)})"
    }
}
