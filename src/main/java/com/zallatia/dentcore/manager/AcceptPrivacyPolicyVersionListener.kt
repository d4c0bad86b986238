/*
 * Handles the reply to a privacy policy accept request: a non-null result is cast to
 * PrivacyPolicyStatus, stored in PrivacyManager and announced by two notifications, while a
 * network error goes to APIManager.setError.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.PrivacyPolicyStatus
import com.zallatia.dentcore.network.PrivacyPolicyAcceptRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class AcceptPrivacyPolicyVersionListener(private val request: PrivacyPolicyAcceptRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        // On success store the new updated policy
        if (result != null) {
            val status = result as PrivacyPolicyStatus

            PrivacyManager.privacyPolicyStatus = status
            APIManager.post(NetworkNotification.Name.ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED)
            APIManager.post(NetworkNotification.Name.PRIVACY_POLICY_VERSION_ACCEPTED)
        }

        if (networkError != null) {
            APIManager.setError(networkError)
        }

        // Reached whether or not a result or an error arrived, so the request is released after
        // the state and notifications above are done.
        APIManager.finishRequest(request)
    }
}
