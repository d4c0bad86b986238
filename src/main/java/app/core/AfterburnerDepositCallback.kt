/*
 * Handles the reply to an afterburner deposit. A non-null result is read as the new
 * AfterburnerStatus. The status is stored, the deposit is reported to analytics, the balance and
 * the account are reloaded, and AFTERBURNER_BALANCE_DEPOSITED is posted with the status. An error
 * is recorded, and the request is finished on every path.
 */
package app.core

import android.content.Context
import app.api.AfterburnerDepositRequest
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AfterburnerDepositCallback(
    private val context: Context,
    private val amount: Double,
    private val request: AfterburnerDepositRequest
) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result != null) {
            val status = result as AfterburnerStatus
            DentRepository.setAfterburnerStatus(status)
            // The amount reported is the one passed at construction, not a value read from the
            // reply.
            AnalyticsManager.onLoyaltyDeposit(context, amount)
            DentRepository.refreshAfterburnerBalance(context)
            DentRepository.postEvent(
                AppEvent.EventType.AFTERBURNER_BALANCE_DEPOSITED, status
            )
            DentRepository.refreshAccount(context)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.finishRequest(request)
    }
}
