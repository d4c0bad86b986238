/*
 * Serves as the completion for transaction history fetches. A result is posted as
 * TRANSACTION_HISTORY and an error is reported to APIManager, and each is then passed on to the
 * optional wrapped completion.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.network.base.NetworkError

internal class TransactionHistoryCallback(
    private val completion: ((Any?, NetworkError?) -> Unit)?
) :
    (Any?, NetworkError?) -> Unit {

    override fun invoke(result: Any?, error: NetworkError?) {
        var untypedPage: Any? = null

        if (result != null) {
            untypedPage = result

            APIManager.post(
                NetworkNotification.Name.TRANSACTION_HISTORY,
                untypedPage
            )

            completion?.invoke(untypedPage, null)
        }

        if (error != null) {
            // If both result and error are non-null, the wrapped completion is invoked twice, once
            // with each.
            APIManager.setError(error)

            completion?.invoke(null, error)
        }
    }
}
