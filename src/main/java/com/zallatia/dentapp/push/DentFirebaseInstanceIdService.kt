/*
 * Handles a Firebase token refresh by fetching a new token for the sender id stored in resources.
 * It then sets up analytics, passes the token to AppsFlyer for uninstall tracking and registers
 * the account, in that order.
 */
package com.zallatia.dentapp.push

import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class DentFirebaseInstanceIdService : FirebaseInstanceIdService() {
    override fun onTokenRefresh() {
        // A failure at any step is logged and the steps after it are skipped. Nothing is rethrown.
        try {
            val senderId = senderId
            val registrationToken = FirebaseInstanceId.getInstance()
                .getToken(senderId, "FCM")

            AnalyticsTracker.getInstance()
                .initialize(applicationContext)

            AppsFlyerLib.getInstance()
                .updateServerUninstallToken(application, registrationToken)

            AccountManager.register(applicationContext)
        } catch (e: Exception) {
            Log.e("AppboyFirebase", "Exception while automatically registering Firebase token with Braze.", e)
        }
    }

    /**
     * Uses the value found in the string.xml resources file as the sender id.
     */
    private val senderId: String
        get() = applicationContext.getString(R.string.sender_id)
}
