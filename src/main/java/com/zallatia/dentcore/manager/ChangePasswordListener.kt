/*
 * Handles the reply to a change-password request by saving the new password locally once the
 * server accepted it.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.UserDataStoreResult
import com.zallatia.dentcore.network.ChangePasswordRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class ChangePasswordListener(private val newPassword: String, private val request: ChangePasswordRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        // The local store is updated only when there was no error, and PASSWORD_CHANGED is posted
        // only if that store returns Success.
        if (networkError == null && UserManager.changePassword(newPassword) is UserDataStoreResult.Success) {
            APIManager.post(NetworkNotification.Name.PASSWORD_CHANGED)
        }

        APIManager.finishRequest(request)
    }
}
