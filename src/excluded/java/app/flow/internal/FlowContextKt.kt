package app.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.f_2
import kotlinx.coroutines.internal.k0_2

/**
 * Runs block in newContext on the current thread without dispatch; the thread context is restored
 * when block returns, suspends or throws.
 */
internal suspend fun <T, V> withContextUndispatched(
        newContext: CoroutineContext,
        value: V,
        countOrElement: Any = k0_2.b(newContext),
        block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { cont ->
    // Update ThreadContext first
    val oldValue = k0_2.c(newContext, countOrElement)
    try {
        // Undispatched call in the context of the newContext
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(cont, newContext))
    } finally {
        // Restore ThreadContext to oldValue
        k0_2.a(newContext, oldValue)
    }
}

/**
 * Flows of either type are returned unchanged; any other flow is wrapped with emitContext.
 */
private fun <T> flowOnContext(flow: f_2<T>, emitContext: CoroutineContext): f_2<T> =
    if (flow is ContextAwareFlow || flow is ContextPreservingFlow) flow else ContextualFlow(flow, emitContext)
