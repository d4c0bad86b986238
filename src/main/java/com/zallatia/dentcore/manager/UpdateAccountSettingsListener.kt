/*
 * Applies account settings from a response. Tracking receives them first, then they become
 * APIManager.accountSettings, and in screenshot mode the trading-by-plan and carrier fields are
 * overwritten on that same stored object.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.network.AccountSettingsRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateAccountSettingsListener(private val context: Context, private val request: AccountSettingsRequest) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        (result as AccountSettings?)?.run {
            TrackingManager.updateAccountSettings(this, context)
            APIManager.accountSettings = this
            // These writes happen after the tracking call, so tracking was given the values as
            // they came from the response.
            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                tradingByPlanEnabled = true
                carrierId = 123
                carrierName = "AT&T"
                carrierCountryCode = "US"
            }
        }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(request)
    }
}
