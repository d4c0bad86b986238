/*
 * Finishes a refresh-authentication request, passing on the raw result and error. It then posts
 * AUTHENTICATION_LOADED on success and failure alike.
 */
package app.core

import app.api.RefreshAuthenticationRequest
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class AuthenticationLoadCallback(private val request: RefreshAuthenticationRequest?) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        DentRepository.finishRequest(request, result, networkError)
        // Posted only after finishRequest has run.
        DentRepository.postEvent(AppEvent.EventType.AUTHENTICATION_LOADED)
    }
}
