/*
 * Wraps a no-argument callback in a function object that calls it on invoke.
 */
package com.zallatia.dentcore.manager

/**
 * Used by: [APIManager.invokeRequestCompletions]
 */
internal class CompletionsInvoker(private val callCompletions: () -> Unit) : () -> Unit {
    override fun invoke() {
        callCompletions()
    }
}
