/*
 * Handles an accept privacy policy response by giving the returned status to PrivacyPolicyManager
 * and posting two notifications. It then records any error and completes the request.
 */
package app.core

import app.api.AcceptPrivacyPolicyRequest
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.PRIVACY_POLICY_VERSION_ACCEPTED
import com.zallatia.dentcore.model.PrivacyPolicyStatus
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class PrivacyPolicyStatusCallback(val request: AcceptPrivacyPolicyRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                // Unchecked cast, so a result of another type throws before any event is posted.
                PrivacyPolicyManager.setPolicyStatus(it as PrivacyPolicyStatus)
                // Both events follow only a non-null result. The changed event is posted before
                // the accepted event.
                DentRepository.postEvent(ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED)
                DentRepository.postEvent(PRIVACY_POLICY_VERSION_ACCEPTED)
            }
            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
