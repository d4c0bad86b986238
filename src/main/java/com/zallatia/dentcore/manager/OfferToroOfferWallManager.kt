/*
 * Connects the OfferToro offer wall SDK to the app's OfferWallManager contract. Setup runs
 * initOfferWall(activity), then initUser, then updateUser with the current APIManager account,
 * which configures the SDK with the account id and sets isInitialized. onCreate separately creates
 * the SDK's OffersInit instance for an activity. presentOfferWall reports failure through the
 * listener while that flag is unset or the device is below API 22; otherwise it installs an SDK
 * listener and opens the wall. Each @RequiresApi helper is reached only after an SDK_INT check.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.account.Account
import com.offertoro.sdk.OTOfferWallSettings
import com.offertoro.sdk.interfaces.OfferWallListener
import com.offertoro.sdk.sdk.OffersInit

object OfferToroOfferWallManager : OfferWallManager {

    private val minSdkLogError = "OfferToro requires minimum API level 22"
    private val offerToroAppKey = "YOUR_OFFERTORO_APP_KEY"
    private val offerToroSecretKey = "YOUR_OFFERTORO_SECRET_KEY"
    /**
     * Only initOfferToro sets this and nothing resets it, so initOfferWall stops reconfiguring
     * after the first success, though updateUser can still be called directly.
     */
    private var isInitialized = false

    override fun initOfferWall(context: Context) {
    }

    override fun initOfferWall(activity: Activity) {
        if (isInitialized) {
            TDLog.i("OfferToro is already initialized")
        } else {
            initUser()
        }
    }

    override fun updateUser(account: Account): Boolean {
        val accountId = account.id.toString()
        // Below API 22 the SDK is left unconfigured and the flag stays false.
        if (Build.VERSION.SDK_INT < minApiLevel) {
            TDLog.e(minSdkLogError)
            return false
        }
        initOfferToro(accountId)
        return false
    }

    override fun presentOfferWall(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
        if (!isInitialized) {
            TDLog.i("OfferToro has not been initialized")
            presenterListener.onOpenOfferwallFailed(this)
            return
        } else if (Build.VERSION.SDK_INT < minApiLevel) {
            TDLog.e(minSdkLogError)
            presenterListener.onOpenOfferwallFailed(this)
            return
        }
        presentOfferWallInternal(activity, presenterListener)
    }

    override fun initUser(): Boolean {
        val account = APIManager.account
        return account != null && updateUser(account)
    }

    // region Privates

    private const val minApiLevel = 22

    fun onCreate(activity: Activity) {
        if (Build.VERSION.SDK_INT < minApiLevel) {
            TDLog.e(minSdkLogError)
            return
        }
        onCreateInternal(activity)
    }

    @RequiresApi(minApiLevel)
    private fun onCreateInternal(activity: Activity) {
        OffersInit.getInstance().create(activity)
    }

    @RequiresApi(minApiLevel)
    private fun initOfferToro(accountId: String) {
        TDLog.i("initializing OfferToro")
        OTOfferWallSettings.getInstance().configInit(offerToroAppKey, offerToroSecretKey, accountId)
        isInitialized = true
    }

    @RequiresApi(minApiLevel)
    private fun presentOfferWallInternal(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
        // Each presentation sets a new listener on the shared OffersInit instance and replaces the
        // previous one, so callbacks reach the listener of the latest call.
        val offerToroListener: OfferWallListener = object : OfferWallListener {
            override fun onOTOfferWallInitSuccess() {
                TDLog.i("onOTOfferWallInitSuccess")
            }

            override fun onOTOfferWallInitFail(errorMessage: String?) {
                TDLog.i("onOTOfferWallInitFail $errorMessage")
                // The qualified this is needed because a plain this here is the anonymous
                // OfferWallListener, not an OfferWallManager.
                presenterListener.onOpenOfferwallFailed(this@OfferToroOfferWallManager)
            }

            override fun onOTOfferWallOpened() {
                TDLog.i("onOTOfferWallOpened")
                // Opening the wall is recorded as a page impression, while credits and closing are
                // only logged.
                TrackingManager.trackPageImpression("OfferToroOfferWall", activity, "OfferToroOfferWall")
            }

            override fun onOTOfferWallCredited(credits: Double, totalCredits: Double) {
                TDLog.i("onOTOfferWallCredited $credits $totalCredits")
            }

            override fun onOTOfferWallClosed() {
                TDLog.i("onOTOfferWallClosed")
            }
        }
        TDLog.i("Present OfferToro OfferWall")
        OffersInit.getInstance().setOfferWallListener(offerToroListener)
        OffersInit.getInstance().showOfferWall(activity)
    }

    //endregion
}
