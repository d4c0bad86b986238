/*
 * Handles a profile response by applying the returned account settings to analytics tracking and
 * storing them in DentRepository. Account details are also pushed to analytics when the
 * appBoyEnabled flag differs from the stored value. In every case any error is recorded and the
 * request is completed.
 */
package app.core

import android.content.Context
import app.api.ProfileRequest
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AccountSettingsCallback(private val context: Context, val request: ProfileRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                // Unchecked cast, so a non-null result of another type throws ClassCastException
                // before anything is stored.
                val newSettings = it as AccountSettings
                AnalyticsManager.instance.applyAccountTrackingSettings(newSettings, context)
                // The old settings are read before they are overwritten so that the comparison
                // below sees the previous flag. With no stored settings the left side is null.
                val oldSettings = DentRepository.getAccountSettings()
                DentRepository.setAccountSettings(newSettings)
                if (oldSettings?.appBoyEnabled != newSettings.appBoyEnabled)
                    AnalyticsManager.instance.setAccountDetails(DentRepository.getAccount(), context)

                // Mock data overrides the carrier details of the stored settings
                if (MockDataProvider.instance.debugEnabled) {
                    // These overrides run after analytics and setAccountSettings have already
                    // received newSettings.
                    newSettings.tradingByPlanEnabled = true
                    newSettings.carrierId = 123
                    newSettings.carrierName = "AT&T"
                    newSettings.carrierCountryCode = "US"
                }
            }
            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
