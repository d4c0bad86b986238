/*
 * Handles the reply to an account update. A reply with neither a result nor an error counts as
 * success: it posts ACCOUNT_EDITED with the request's mode and reloads the account. An error is
 * stored instead.
 */
package app.core

import android.content.Context
import app.api.AccountUpdateRequest
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AccountEditCallback(
    private val request: AccountUpdateRequest,
    private val context: Context
) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result == null && networkError == null) {
            DentRepository.postEvent(
                AppEvent.EventType.ACCOUNT_EDITED,
                request.getMode()
            )
            DentRepository.refreshAccount(context)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        // Runs on every outcome, after the success or error handling above.
        DentRepository.finishRequest(request)
    }
}
