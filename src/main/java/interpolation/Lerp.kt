package interpolation

import kotlin.math.roundToInt

/**
 * Linearly interpolates between [start] and [stop] with [fraction] fraction between them.
 *
 * @param start The value returned when [fraction] = 0
 * @param stop The value returned when [fraction] = 1
 * @param fraction The fraction between [start] and [stop] (may be greater than 1, or less than 0)
 *
 * @return A float value that is at [fraction] between [start] and [stop]
 */
fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
    // Example: start 10, stop 20 and fraction 0.25 give 12.5; fraction 1.5 gives 25.
    return (1f - fraction) * start + fraction * stop
}

/**
 * Linearly interpolates between [start] and [stop] with [fraction] fraction between them.
 * Rounds the result to the nearest int
 *
 * @param start The value returned when [fraction] = 0
 * @param stop The value returned when [fraction] = 1
 * @param fraction The fraction between [start] and [stop] (may be greater than 1, or less than 0)
 *
 * @return A int value that is at [fraction] between [start] and [stop]
 */
fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
    // Only the offset is rounded, and in double. Example: start 10, stop 20 and fraction 0.25 give
    // 10 + round(2.5) = 13.
    return start + ((stop - start).toDouble() * fraction).roundToInt()
}
