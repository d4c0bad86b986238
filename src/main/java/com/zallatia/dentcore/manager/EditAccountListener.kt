/*
 * Handles the reply to an account settings edit and finishes the request whatever the outcome.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.network.AccountSettingsEditRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class EditAccountListener(private val request: AccountSettingsEditRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        // The result body is ignored; only a missing error counts as success, which posts
        // ACCOUNT_SETTINGS_EDITED.
        if (networkError == null) {
            APIManager.post(NetworkNotification.Name.ACCOUNT_SETTINGS_EDITED)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        APIManager.finishRequest(request)
    }
}
