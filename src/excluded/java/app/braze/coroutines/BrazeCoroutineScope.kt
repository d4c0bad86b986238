package app.braze.coroutines

import i6.PointerConsumption
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Providing a coroutine scope that allows delayed jobs to be scheduled for later.
 */
internal object BrazeCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scopeContext

    /**
     * Cancelling all children of this coroutine scope. Used to cancel launched jobs that haven't
     * executed yet.
     */
    @JvmStatic
    fun cancelChildren() {
        PointerConsumption.instance.log(
            tag = this@BrazeCoroutineScope,
            level = PointerConsumption.Level.I,
        ) { "Cancelling children of BrazeCoroutineScope" }
        coroutineContext.cancelChildren()
    }

    /**
     * Independent launch of a job in BrazeCoroutineScope: Which should not get cancelled if the calling scope
     * gets cancelled.
     *
     * @param startDelayInMs The delay given to the coroutine before attempting to start. [Number]s are used allowing any
     * Number to be provided (e.g. Double or Long)
     * @param specificContext An optional parameter to pass in a specific context to the launched job. This can be
     * helpful when the job should be launched in a specific dispatcher or experience different scope lifecycle.
     * @param block A suspendable job to be called.
     */
    fun launchAfterDelay(
        startDelayInMs: Number,
        specificContext: CoroutineContext = coroutineContext,
        block: suspend () -> Unit,
    ): Job {
        // With the default context the job is a child of this scope, so cancelChildren can cancel
        // it while it is still waiting.
        return launch(specificContext) {
            // Fractional values are truncated, so 1.9 waits 1 ms. A job cancelled during the delay
            // ends here with a CancellationException.
            delay(startDelayInMs.toLong())
            // Skips the block if cancellation arrived just as the delay resumed.
            if (isActive) {
                block()
            }
        }
    }

    /**
     * Logs exceptions that children of this scope do not catch.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        PointerConsumption.instance.log(
            tag = this,
            level = PointerConsumption.Level.E,
            throwable = throwable,
        ) { "Child job of BrazeCoroutineScope got exception: $throwable" }
    }


    /**
     * Must stay below exceptionHandler, because object properties initialize in declaration order
     * and the handler would otherwise still be null here.
     */
    private val scopeContext = Dispatchers.IO + exceptionHandler + SupervisorJob()
}
