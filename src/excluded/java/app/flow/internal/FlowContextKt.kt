/*
 * Runs a suspending block on the caller's thread under a different coroutine context, and wraps
 * flows that do not already handle context so their emissions carry a given one.
 */
package app.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Installs newContext's thread-context elements, starts block without dispatching, and restores
 * the old elements in finally even if block throws or suspends; a later resumption goes through
 * ContextContinuation.
 */
internal suspend fun <T, V> withContextUndispatched(
        newContext: CoroutineContext,
        value: V,
        countOrElement: Any = threadContextElements(newContext),
        block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { cont ->
    // Update ThreadContext first
    val oldValue = updateThreadContext(newContext, countOrElement)
    try {
        // Undispatched call in the context of the newContext
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(cont, newContext))
    } finally {
        // Restore ThreadContext to oldValue
        restoreThreadContext(newContext, oldValue)
    }
}

private fun <T> flowOnContext(flow: Flow<T>, emitContext: CoroutineContext): Flow<T> =
    if (flow is ContextAwareFlow || flow is ContextPreservingFlow) flow else ContextualFlow(flow, emitContext)
