/*
 * Handles the privacy policy version response by storing a non-null result in PrivacyManager and
 * posting a change notification, then reporting any error and finishing the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.PrivacyPolicyVersion
import com.zallatia.dentcore.network.PrivacyPolicyVersionRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

class LatestPrivacyPolicyVersionListener(
    private val request: PrivacyPolicyVersionRequest) : BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        if (retVal != null) {
            PrivacyManager.latestPrivacyPolicyVersion = retVal as PrivacyPolicyVersion
            // Posted after the new version is stored, so a listener reading it sees the new value.
            APIManager.post(APIManager.NetworkNotification.Name.LATEST_PRIVACY_POLICY_VERSION_CHANGED)
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
