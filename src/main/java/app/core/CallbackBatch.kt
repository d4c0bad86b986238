/*
 * Captures one result and one error, and on invocation calls each stored function with them in
 * array order.
 */
package app.core

import com.zallatia.dentcore.network.base.ResponseErrorInfo

private class CallbackBatch(val functions: Array<(result: Any?, networkError: ResponseErrorInfo?) -> Unit>, val result: Any?, val networkError: ResponseErrorInfo?) : () -> Unit {
    override fun invoke() {
        functions.forEach{ it(result, networkError) }
    }
}
