/*
 * Forwards a transaction history reply to the callback and posts it as TRANSACTION_HISTORY. An
 * error is stored and sent to the callback separately, with a null response.
 */
package app.core

import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class TransactionHistoryHandler(private val callback: ((Any?, ResponseErrorInfo?) -> Unit)?) :
    Function2<Any?, ResponseErrorInfo?, Unit> {
    override fun invoke(response: Any?, networkError: ResponseErrorInfo?) {
        if (response != null) {
            DentRepository.postEvent(AppEvent.EventType.TRANSACTION_HISTORY, response)
            // If a reply carries both a response and an error, the callback runs twice.
            callback?.invoke(response, null)
        }
        if (networkError != null) {
            DentRepository.setError(networkError)
            callback?.invoke(null, networkError)
        }
    }
}
