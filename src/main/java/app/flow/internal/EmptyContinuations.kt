package app.flow.internal

import kotlin.coroutines.Continuation

/**
 * Shared zero-length continuation array, so no new empty array is needed.
 */
internal object EmptyContinuations {
    @JvmField
    val EMPTY: Array<Continuation<Unit>?> = arrayOfNulls(0)
}
