/*
 * Handles the reply to an account edit, reporting any error to setError and finishing the request
 * afterwards.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.network.AccountEditRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class EditAccountWithContextListener(private val request: AccountEditRequest, private val context: Context) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        // Success needs both a null result and no error; then ACCOUNT_EDITED is posted with the
        // request's mode and the account is reloaded.
        if (result == null && networkError == null) {
            APIManager.post(NetworkNotification.Name.ACCOUNT_EDITED, request.mode)
            APIManager.updateAccount(context)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
