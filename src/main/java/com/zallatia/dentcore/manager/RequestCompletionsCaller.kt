/*
 * Deferred call that passes one stored result and error to every completion in the array, in array
 * order.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.base.NetworkError

internal class RequestCompletionsCaller(
    private val completions: Array<(Any?, NetworkError?) -> Unit>,
    private val result: Any?,
    private val error: NetworkError?
) :
    () -> Unit {
    override fun invoke() {
        for (completion in completions) {
            completion.invoke(result, error)
        }
    }
}
