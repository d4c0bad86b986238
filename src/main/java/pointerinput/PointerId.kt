package pointerinput

/**
 * The unique id of a pointer.
 */
@JvmInline
value class PointerId(val value: Long)
