/*
 * Sets APIManager's referral configuration from the response, or from screenshot-mode data when
 * that mode is on, then finishes the request.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.network.ReferralConfigurationRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class ReferralConfigurationListener(private val request: ReferralConfigurationRequest) :
    BaseRequest.Listener {

    override fun onResponse(result: Any?, error: NetworkError?) {
        // Screenshot mode wins even when the request failed or returned nothing. Errors are never
        // passed to setError in this listener.
        if (ScreenshotModeManager.isScreenshotModeEnabled) {
            APIManager.setReferralConfiguration(ScreenshotModeManager.referralConfiguration)
        } else if (result != null) {
            val referralConfiguration = result as ReferralConfiguration
            APIManager.setReferralConfiguration(referralConfiguration)
        }

        APIManager.finishRequest(request)
    }
}
