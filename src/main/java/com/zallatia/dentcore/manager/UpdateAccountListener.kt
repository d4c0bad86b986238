/*
 * Applies an account response. It stores the account, or the screenshot-mode account when that
 * mode is on, updates tracking when email or name changed, syncs the privacy policy status, and
 * passes the stored account to each offer wall manager. Errors go to APIManager.error, and the
 * request is finished whether or not a result arrived.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.AccountRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class UpdateAccountListener(private val context: Context, private val accountRequest: AccountRequest) : BaseRequest.Listener {

    override fun onResponse(result: Any?, networkError: NetworkError?) {
        result?.let {
            val account = it as Account
            // Read before the assignment below so that changes to email, first name or last name
            // can be detected.
            val oldAccount = APIManager.account

            if (ScreenshotModeManager.isScreenshotModeEnabled) {
                APIManager.account = ScreenshotModeManager.account
            } else {
                APIManager.account = account
            }

            if (oldAccount?.email != account.email || oldAccount?.firstName != account.firstName || oldAccount?.lastName != account.lastName) {
                TrackingManager.updateUserData(APIManager.account, context)
            }
            // Only a non-null status updates PrivacyManager and posts
            // ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED. The notification is posted even when the
            // status did not change.
            account.privacyPolicyStatus?.let { privacyStatus ->
                PrivacyManager.privacyPolicyStatus = privacyStatus
                APIManager.post(APIManager.NetworkNotification.Name.ACCEPTED_PRIVACY_POLICY_VERSION_CHANGED)
            }
            APIManager.account?.let {
                TapJoyOfferWallManager.updateUser(it)
                FyberOfferWallManager.updateUser(it)
                IronSourceOfferWallManager.updateUser(it)
                OfferToroOfferWallManager.updateUser(it)
                AdjoeOfferWallManager.updateUser(it)
                InBrainSurveyOfferWallManager.updateUser(it)
                FyberMarketPlaceManager.updateUser(APIManager.account)
            }
        }
        networkError?.let { APIManager.error = it }
        APIManager.finishRequest(accountRequest)
    }
}
