/*
 * Stores the account's DENT token balance from a balance response, or the screenshot-mode balance
 * when that mode is on. Tracking is notified only when the amount changes, errors go to
 * APIManager.error, and the request is finished.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.network.AccountBalanceRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateAccountBalanceListener(
    private val context: Context,
    private val balanceRequest: AccountBalanceRequest
) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (ScreenshotModeManager.isScreenshotModeEnabled) {
            APIManager.accountBalance = ScreenshotModeManager.accountBalance
        } else if (result != null) {
            (result as? MutableList<DentToken>)?.let {
                // The last token with the DENT unit wins
                var dentToken: DentToken? = null
                it.forEach { token ->
                    token.run {
                        if (unit == "DENT") dentToken = this
                    }
                }
                // The old balance is read before it is overwritten so the amounts can be compared.
                // A list with no DENT token sets the balance to null.
                val oldBalance = APIManager.accountBalance
                APIManager.accountBalance = dentToken
                // Amounts are compared rather than tokens; for example, a refreshed token with the
                // same amount skips the tracking update.
                if (oldBalance?.amount != APIManager.accountBalance?.amount) {
                    TrackingManager.updateUserBalance(APIManager.accountBalance, context)
                }
            } ?: return
        }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(balanceRequest)
    }
}
