package app.flow.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.StateFlow

/** A growable pool of [Slot]s that keeps count of the allocated ones */
internal abstract class SlotPool<S : Slot<*>> {

    /* Array of all slots created so far */
    protected var slots: Array<S?>? = null
        private set

    protected var allocatedCount: Int = 0
        private set

    /* Index at which the search for a free slot starts; reset to 0 when no slot is allocated */
    private var nextIndex: Int = 0

    /* State flow of allocatedCount; null until countFlow is first requested */
    private var countState: CountStateFlow? = null

    /* Creates a new, unallocated slot */
    protected abstract fun newSlot(): S

    protected abstract fun newSlotArray(size: Int): Array<S?>

    /**
     * Created lazily under the lock and seeded with the current allocatedCount.
     */
    val countFlow: StateFlow<Int> get() = synchronized(this){
        countState ?: CountStateFlow(allocatedCount).also{ countState = it}
    }

    @Suppress("UNCHECKED_CAST")
    protected fun allocateSlot(): S {
        val countStateSnapshot: CountStateFlow?
        // Allocates a slot under the lock
        val allocated = synchronized(this) {
            // allocate a new array on demand
            var curSlots = slots
            when {
                // Starts with 2 slots and doubles once all are allocated: 2, then 4, then 8.
                curSlots == null -> curSlots = newSlotArray(2).also { slots = it }
                allocatedCount >= curSlots.size -> curSlots = curSlots.copyOf(curSlots.size * 2).also { slots = it }
            }

            // loop over array to find a free slot
            var index = nextIndex
            var slot: S
            // Growth leaves at least one slot beyond allocatedCount; the scan wraps to 0 past the
            // end.
            do {
                slot = curSlots[index] ?: newSlot().also { curSlots[index] = it }

                // Adjust next to search next time (cycle over)
                if (++index >= curSlots.size) { index = 0 }

                // try to acquire the slot
            } while (!(slot as Slot<Any>).tryAcquire(this))

            // The next search starts after this slot; taking slot 3 of 4 sets it to 0.
            nextIndex = index
            allocatedCount++
            countStateSnapshot = countState
            slot
        }

        // The count flow is updated after the lock is released.
        countStateSnapshot?.increment(1)

        return allocated
    }

    @Suppress("UNCHECKED_CAST")
    protected fun releaseSlot(slot: S) {
        val countStateSnapshot: CountStateFlow?
        val released: Array<Continuation<Unit>?>
        synchronized(this) {
            allocatedCount --
            countStateSnapshot = countState
            // With nothing allocated, searches restart at slot 0.
            if (allocatedCount == 0) {
                nextIndex = 0
            }
            released = (slot as Slot<Any>).takeWaiters(this)
        }

        // Waiters are resumed outside the lock; null entries are skipped.
        released.forEach { it?.resumeWith(Result.success(Unit)) }
        countStateSnapshot?.increment(-1)
    }
}
