/*
 * Handles a profile-settings update reply. With no error it posts ACCOUNT_SETTINGS_EDITED,
 * whatever the result holds; otherwise it records the error. The request is finished in both
 * cases.
 */
package app.core

import app.api.ProfileUpdateRequest
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AccountSettingsEditCallback(private val request: ProfileUpdateRequest?) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (networkError == null) {
            DentRepository.postEvent(AppEvent.EventType.ACCOUNT_SETTINGS_EDITED)
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.finishRequest(request)
    }
}
