/*
 * Connects the Fyber offer wall SDK to the app's OfferWallManager contract. initOfferWall starts
 * Fyber once, picking app id and token by the current server type and using the logged-in user
 * name as the first user id, then installs custom dialog strings. fyberSettings is the shared
 * state: it stays null until start succeeds, and presentOfferWall and updateFyberUser both give up
 * while it is null, so initOfferWall must run first. updateUser then swaps the user id for the
 * account id and pushes GDPR consent, and logout clears that consent. Presenting requests an offer
 * wall intent and launches it, reporting any failure to the listener.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Intent
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.base.NetworkError
import com.fyber.Fyber
import com.fyber.ads.AdFormat
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.fyber.user.User
import java.util.EnumMap

object FyberOfferWallManager : OfferWallManager {
    /**
     * Lazy, so the application context is fetched on first use in updateFyberUser or logout, not
     * when the object is created.
     */
    private val context by lazy { CoreProvider.AppContext() }

    /**
     * Non-null only after Fyber.start returned settings; the other methods use it as the "started"
     * flag.
     */
    private var fyberSettings: Fyber.Settings? = null

    // Returns null while no user is logged in
    private fun configurationForServerType(activity: Activity, serverType: ServerConfiguration.ServerType): Fyber? {
        // Development, staging and trial share the test credentials, while reference and
        // production each use their own; every branch returns null when no user name is available.
        return when (serverType) {
            ServerConfiguration.ServerType.development -> {
                val userName = AuthenticationManager.userName ?: return null
                Fyber.with("YOUR_FYBER_TEST_APP_ID", activity)
                    .withUserId(userName)
                    .withSecurityToken("YOUR_FYBER_TEST_SECURITY_TOKEN")
            }
            ServerConfiguration.ServerType.staging -> {
                val userName = AuthenticationManager.userName ?: return null
                Fyber.with("YOUR_FYBER_TEST_APP_ID", activity)
                    .withUserId(userName)
                    .withSecurityToken("YOUR_FYBER_TEST_SECURITY_TOKEN")
            }
            ServerConfiguration.ServerType.trial -> {
                val userName = AuthenticationManager.userName ?: return null
                Fyber.with("YOUR_FYBER_TEST_APP_ID", activity)
                    .withUserId(userName)
                    .withSecurityToken("YOUR_FYBER_TEST_SECURITY_TOKEN")
            }
            ServerConfiguration.ServerType.reference -> {
                val userName = AuthenticationManager.userName ?: return null
                Fyber.with("YOUR_FYBER_REFERENCE_APP_ID", activity)
                    .withUserId(userName)
                    .withSecurityToken("YOUR_FYBER_REFERENCE_SECURITY_TOKEN")
            }
            ServerConfiguration.ServerType.production -> {
                val userName = AuthenticationManager.userName ?: return null
                Fyber.with("YOUR_FYBER_PRODUCTION_APP_ID", activity)
                    .withUserId(userName)
                    .withSecurityToken("YOUR_FYBER_PRODUCTION_SECURITY_TOKEN")
            }
        }
    }

    /**
     * Set only by updateUser from the account's privacy status and reset by logout.
     */
    var gdprConsent: Boolean = false
        private set

    private fun initFyber(activity: Activity) {

        if (fyberSettings != null) {
            TDLog.w("Fyber already initialised")
            return
        }

        val fyber = configurationForServerType(activity, ServerConfiguration.serverType())

        // With no logged-in user the configuration is null, start is skipped and fyberSettings
        // stays null, so a later initFyber call can still start Fyber after login.
        fyberSettings = fyber?.start()

        // Runs even when start was skipped; the safe call inside then does nothing.
        setupAlertStrings(activity)
    }

    internal fun presentFyberOfferWall(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    private fun setupAlertStrings(activity: Activity) {
        val fyberStrings = mapOf(
            Fyber.Settings.UIStringIdentifier.ERROR_DIALOG_TITLE to R.string.fyber_error_dialog_title,
            Fyber.Settings.UIStringIdentifier.ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION to R.string.fyber_error_loading_offerwall_no_internet_connection,
            Fyber.Settings.UIStringIdentifier.ERROR_LOADING_OFFERWALL to R.string.fyber_generic_error,
            Fyber.Settings.UIStringIdentifier.GENERIC_ERROR to R.string.fyber_generic_error,
            Fyber.Settings.UIStringIdentifier.DISMISS_ERROR_DIALOG to R.string.fyber_dismiss_error_dialog,
            Fyber.Settings.UIStringIdentifier.LOADING_OFFERWALL to R.string.fyber_loading_offerwall
        )

        // The map is copied into an EnumMap keyed by UIStringIdentifier; ERROR_LOADING_OFFERWALL
        // and GENERIC_ERROR both use the same generic string.
        fyberSettings?.setCustomUIStrings(
            EnumMap(fyberStrings), activity)
    }

    internal fun showError(activity: Activity) {
        // Failures are published through APIManager.error; the listener is notified separately by
        // the callback that calls this.
        val networkError = NetworkError.offerWallError(activity)
        APIManager.error = networkError
    }

    private fun updateFyberUser(accountId: String): Boolean {
        TDLog.i("updateFyberUser")

        // Before start the account id is not kept anywhere, so the update only takes effect if
        // updateUser is called again after init.
        if (fyberSettings == null) {
            TDLog.i("Fyber not yet started")
            return false
        }

        TDLog.i("Update Fyber user with account ID $accountId")
        fyberSettings?.updateUserId(accountId)

        // Consent is sent after the id change so it applies to the new user.
        User.setGdprConsent(gdprConsent, context)
        return true
    }

    fun logout() {
        // Resetting to false and telling the SDK keeps the next user from inheriting the previous
        // user's consent.
        gdprConsent = false
        User.setGdprConsent(gdprConsent, context)
    }

    override fun presentOfferWall(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
        if (fyberSettings == null) {
            TDLog.e("Fyber not yet started!")
            presenterListener.onOpenOfferwallFailed(this)
            return
        }

        val requester = OfferWallRequester.create(object : RequestCallback {
            override fun onAdAvailable(fyberIntent: Intent?) {
                // A null intent fails the listener but, unlike the two callbacks below, sets no
                // APIManager error.
                when (fyberIntent) {
                    null -> {
                        TDLog.i("Fyber OfferWall available but fyberIntent null")
                        presenterListener.onOpenOfferwallFailed(this@FyberOfferWallManager)
                    }
                    else -> {
                        TDLog.i("Fyber OfferWall available")
                        presentFyberOfferWall(activity, fyberIntent)
                    }
                }
            }

            override fun onAdNotAvailable(adFormat: AdFormat?) {
                TDLog.i("Fyber OfferWall not available for AdFormat: $adFormat")
                presenterListener.onOpenOfferwallFailed(this@FyberOfferWallManager)
                showError(activity)
            }

            override fun onRequestError(error: RequestError?) {
                TDLog.i("Fyber OfferWall request error: ${error?.description}")
                presenterListener.onOpenOfferwallFailed(this@FyberOfferWallManager)
                showError(activity)
            }
        })

        // closeOnRedirect(false) is set before the request is sent with the activity.
        requester
            .closeOnRedirect(false)
            .request(activity)
    }

    override fun updateUser(account: Account): Boolean {
        // For an account id of 42 this yields "42"; the blank check skips both the consent and the
        // user update.
        val accountIdString = account.id.toString()

        if (!accountIdString.isBlank()) {
            // A missing privacy status counts as no consent.
            gdprConsent = account.privacyPolicyStatus?.gdprConform ?: false
            updateFyberUser(accountIdString)
        }

        // Returns false on every path, whatever updateFyberUser reported.
        return false
    }

    override fun initOfferWall(activity: Activity) {
        // Fyber is started before initUser runs.
        initFyber(activity)
        initUser()
    }
}
