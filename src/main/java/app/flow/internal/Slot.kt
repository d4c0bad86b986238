package app.flow.internal

import kotlin.coroutines.Continuation

/**
 * Slot allocated in [SlotPool].
 */
internal abstract class Slot<F> {
    /**
     * Returns `true` if the slot was allocated, `false` otherwise.
     */
    abstract fun tryAcquire(flow: F): Boolean

    /**
     * Frees this slot and returns the continuations to resume; entries may be `null`.
     */
    abstract fun takeWaiters(flow: F): Array<Continuation<Unit>?>
}
