/*
 * Applies the server response to an afterburner withdrawal. The returned status replaces the
 * stored one, the withdrawn amount and the balance change are tracked, listeners are notified, and
 * the account is refreshed. Errors go to APIManager, and the request is finished either way.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.AfterburnerWithdrawalRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class AfterburnerWithdrawalListener(
    private val context: Context,
    private val amount: Double,
    private val request: AfterburnerWithdrawalRequest
) :
    BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        if (result != null) {
            // This is an unchecked cast: a non-null result that is not an AfterburnerStatus throws
            // here, before any state changes.
            val afterburnerStatus = result as AfterburnerStatus

            APIManager.setAfterburnerStatus(afterburnerStatus)

            TrackingManager.trackAfterburnerWithdrawal(context, amount)
            APIManager.trackAfterburnerBalanceChanged(context)

            APIManager.post(NetworkNotification.Name.AFTERBURNER_BALANCE_WITHDRAWN, afterburnerStatus)

            APIManager.updateAccount(context)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
