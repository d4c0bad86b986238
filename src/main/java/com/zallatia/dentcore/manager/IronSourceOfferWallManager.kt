package com.zallatia.dentcore.manager

import android.app.Activity

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.ServerConfiguration.ServerType
import com.zallatia.dentcore.network.base.NetworkError
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.OfferwallListener

object IronSourceOfferWallManager : OfferWallManager {

  /**
   * The key is resolved on first access. Development, staging and trial share one key.
   */
  private val ironSourceSdkKey: String by lazy {

    when (ServerConfiguration.serverType()) {
      ServerType.development, ServerType.staging, ServerType.trial -> {
        // DEV
        "YOUR_IRONSOURCE_APP_KEY_DEV"
      }
      ServerType.reference -> {
        // REF
        "YOUR_IRONSOURCE_APP_KEY_REF"
      }
      ServerType.production -> {
        // PROD
        "YOUR_IRONSOURCE_APP_KEY_PROD"
      }
    }
  }

  /**
   * Set only by updateUser, and only when initOfferWall has stored an activity.
   */
  private var isInitialized = false
  private var activity: Activity? = null
  private var gdprConsent: Boolean = false

  private fun initIronSource(activity: Activity) {
    TDLog.i("initializing IronSource")

    // Setup the listener in order to get useful callbacks.
    IronSource.setOfferwallListener(
      object : OfferwallListener {
        /** Invoked when there is a change in the Offerwall availability status.
         *
         * @param isAvailable - true when the Offerwall is available, false otherwise.
         */
        override fun onOfferwallAvailable(isAvailable: Boolean) {
          TDLog.i("onOfferwallAvailable")
        }

        /** Invoked when the Offerwall is opened. */
        override fun onOfferwallOpened() {
          TDLog.i("onOfferwallOpened")

          // track impression
          TrackingManager.trackPageImpression("IronSourceOfferWall", activity, "IronSourceOfferWall")
        }

        /** Invoked when the Offerwall could not be shown. */
        override fun onOfferwallShowFailed(error: IronSourceError) {
          TDLog.i("onOfferwallShowFailed")

          showError(activity)
        }

        /**
         * Called each time the user completes an Offer.
         * Returns true if the user has been rewarded here, otherwise false.
         */
        override fun onOfferwallAdCredited(credits: Int, totalCredits: Int, totalCreditsFlag: Boolean): Boolean {
          TDLog.i("onOfferwallAdCredited")

          return false
        }

        /** Invoked when the credits fetch attempt fails. */
        override fun onGetOfferwallCreditsFailed(error: IronSourceError) {
          TDLog.i("onGetOfferwallCreditsFailed")
        }
        /** Invoked when Offerwall is closed. */
        override fun onOfferwallClosed() {
          TDLog.i("onOfferwallClosed")
        }
      }
    )

    // when you initiate IronSource you need initiate also OfferWall ad unit
    IronSource.init(activity, ironSourceSdkKey, IronSource.AD_UNIT.OFFERWALL)

    // Extra logging and integration validation are skipped on production.
    if (ServerConfiguration.serverType() != ServerType.production) {
      IronSource.setLogListener { tag, message, level -> TDLog.i("$tag: $message") }
      IntegrationHelper.validateIntegration(activity)
    }
  }

  override fun initOfferWall(activity: Activity) {
    if (isInitialized) {
      TDLog.i("IronSource is already initialized")
      return
    }

    // The SDK is not initialized here. The activity is kept so that updateUser can set the user ID
    // before init runs.
    this.activity = activity
    initUser() // here we init the OfferWall.
  }

  private fun updateIronSourceUser(accountId: String): Boolean {
    TDLog.i("Update IronSource user with account ID $accountId")

    IronSource.setUserId(accountId)
    return true
  }

  internal fun showError(activity: Activity) {
    val error: NetworkError = NetworkError.offerWallError(activity)

    APIManager.setError(error)
  }

  override fun presentOfferWall(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
    if (!isInitialized) {
      TDLog.i("IronSource has not been initialized")
      // Fails until updateUser has run after initOfferWall.
      presenterListener.onOpenOfferwallFailed(this@IronSourceOfferWallManager)
      return
    }

    if (IronSource.isOfferwallAvailable()) {
      TDLog.i("Present IronSource OfferWall")

      // Initiate the presentation of the Offerwall ad unit.
      IronSource.showOfferwall()
    } else {
      TDLog.i("No IronSource OfferWall available")
      presenterListener.onOpenOfferwallFailed(this@IronSourceOfferWallManager)
      showError(activity)
    }
  }

  override fun updateUser(account: Account): Boolean {
    val accountId = account.id.toString()
    // A blank ID is never sent to the SDK.
    if (accountId.isNotBlank()) {
      updateIronSourceUser(accountId)
    }

    // Initialization happens at most once per stored activity, because the field is cleared right
    // after.
    val activity = this.activity
    if (activity != null) {
      this.initIronSource(activity)
      isInitialized = true
    }

    // Dropping the reference means later updateUser calls only refresh the user ID and consent.
    this.activity = null

    (account.privacyPolicyStatus?.gdprConform ?: false).let {
      this.gdprConsent = it
      IronSource.setConsent(it)
    }
    return false
  }

  fun logout() {
    this.gdprConsent = false
    IronSource.setConsent(false)
  }

  fun onPause(activity: Activity) {
    IronSource.onPause(activity)
  }

  fun onResume(activity: Activity) {
    IronSource.onResume(activity)
  }
}
