/*
 * Posts PUSH_TOKEN_REGISTERED when a push token registration reply has no error, whatever its
 * result. Errors are not recorded here, and the request is always finished.
 */
package app.core

import app.api.PushTokenRegisterRequest
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class PushTokenRegisterCallback(private val request: PushTokenRegisterRequest) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (networkError == null) {
            DentRepository.postEvent(AppEvent.EventType.PUSH_TOKEN_REGISTERED)
        }
        DentRepository.finishRequest(request)
    }
}
