/*
 * Handles the reply to an afterburner deposit: the returned AfterburnerStatus is stored, the
 * deposit and balance change are tracked, AFTERBURNER_BALANCE_DEPOSITED is posted with the status
 * and the account is reloaded; an error goes to setError and the request is finished last.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.AfterburnerDepositRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class DepositAfterburnerBalanceListener(private val context: Context, private val amount: Double, private val request: AfterburnerDepositRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result != null) {
            val status = result as AfterburnerStatus

            APIManager.setAfterburnerStatus(status)
            // Tracks the amount given at construction, not a value read from the reply.
            TrackingManager.trackAfterburnerDeposit(context, amount)
            APIManager.trackAfterburnerBalanceChanged(context)

            APIManager.post(NetworkNotification.Name.AFTERBURNER_BALANCE_DEPOSITED, status)
            APIManager.updateAccount(context)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
