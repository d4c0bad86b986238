/*
 * Connects the inBrain survey SDK to the OfferWallManager contract. The SDK is set up only in
 * initInBrain, which updateUser calls with the account id, and a successful setup sets
 * isInitialized; presentOfferWall refuses to show anything until then. initOfferWall only calls
 * initUser while not yet initialized. Surveys are opened with showSurveys: a failure notifies the
 * listener and sets a device-not-supported error, and a success records a page impression.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.base.NetworkError
import com.inbrain.sdk.InBrain
import com.inbrain.sdk.callback.StartSurveysCallback

object InBrainSurveyOfferWallManager : OfferWallManager {

    private val inBrainApiClientId = "YOUR_CLIENT_ID"

    private val inBrainApiSecretKey = "YOUR_SECRET_KEY"

    /**
     * Becomes true only after setInBrain runs.
     */
    private var isInitialized = false

    /**
     * The application context captured when the object is created; updateUser uses it instead of
     * any caller's context.
     */
    private var context: Context = CoreProvider.AppContext()

    // MARK: - Private Methods

    private fun initInBrain(context: Context, userId: String?) {
        TDLog.i("initializing inBrain")

        // A null or empty id leaves isInitialized false, so presenting keeps failing until a
        // non-empty id arrives.
        if (userId.isNullOrEmpty()) return

        InBrain.getInstance().setInBrain(context, inBrainApiClientId, inBrainApiSecretKey, isServerToServer, userId)

        isInitialized = true
    }

    private const val isServerToServer = true

    internal fun showInsufficientOsVersionError(activity: Activity) {
        val networkError = NetworkError.offerWallError(activity, R.string.offerwall_inbrain_device_not_supported)
        APIManager.error = networkError
    }

    override fun initOfferWall(context: Context) {
        TDLog.i("initOfferWall")

        // Once initialized, initUser is not called again.
        if (isInitialized) {
            TDLog.i("inBrain is already initialized")
            return
        }

        initUser()
    }

    override fun presentOfferWall(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
        if (!isInitialized) {
            TDLog.i("inBrain has not been initialized")
            presenterListener.onOpenOfferwallFailed(this)
            return
        }

        TDLog.i("Present inBrain OfferWall")

        val inBrain = InBrain.getInstance()
        inBrain.showSurveys(activity, object : StartSurveysCallback {
            override fun onFail(message: String) {
                TDLog.i("failed to start inBrain $message")
                presenterListener.onOpenOfferwallFailed(this@InBrainSurveyOfferWallManager)
                // Every onFail is reported as the device-not-supported error, whatever the message
                // says.
                showInsufficientOsVersionError(activity)
            }

            override fun onSuccess() {
                TDLog.i("inBrain is successfully started")
                TrackingManager.trackPageImpression("InBrainSurveyOfferWall", activity, "InBrainSurveyOfferWall")
            }
        })
    }

    override fun updateUser(account: Account): Boolean {
        TDLog.i("updateUser")
        // setInBrain runs again on each call, even when already initialized.
        val accountIdString = account.id.toString()
        initInBrain(context, accountIdString)
        return false
    }

    override fun initOfferWall(activity: Activity) {
        // The cast selects the Context overload; without it the call would resolve to this same
        // method and recurse.
        initOfferWall(activity as Context)
    }
}
