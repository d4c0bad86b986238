/*
 * Opens the Adjoe offerwall for the current account and initialises the Adjoe SDK the first time
 * it is asked to open. updateUser only stores the account id. presentOfferWall checks
 * isInitialized; if it is false, it runs initAdjoe with the stored id and calls itself again from
 * the success callback. This means the id must be recorded before the first present call. Once
 * Adjoe is initialised, it registers a listener that tracks a page impression when the offerwall
 * opens, then starts the SDK's offerwall intent. Every failure tells the presenter the open
 * failed; SDK errors also post a generic offerwall error to APIManager on the main thread.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.util.ThreadUtil
import io.adjoe.sdk.Adjoe
import io.adjoe.sdk.AdjoeException
import io.adjoe.sdk.AdjoeInitialisationListener
import io.adjoe.sdk.AdjoeNotInitializedException
import io.adjoe.sdk.AdjoeOfferwallListener

/**
 * Class to present Adjoe offerwalls to users.
 */
object AdjoeOfferWallManager : OfferWallManager {
    private const val sdkHash = "YOUR_ADJOE_SDK_HASH"
    /**
     * Set only by updateUser and read only when initialisation is needed, so a change made after
     * Adjoe is initialised is never passed to the SDK.
     */
    private var accountId: String? = null
    /**
     * Becomes true only in the initialisation success callback and is never reset, so it decides
     * whether presentOfferWall has to initialise first.
     */
    internal var isInitialized = false

    private fun initAdjoe(
        context: Context,
        userId: String?,
        presenterListener: OfferWallManager.PresenterListener? = null,
        completion: (() -> Unit)? = null
    ) {
        TDLog.i("initializing Adjoe")
        // Adjoe only runs on the production server tier
        if ("production" != "production") {
            TDLog.e("Adjoe should not run under this server tier")
            presenterListener?.onOpenOfferwallFailed(this)
            return
        }
        // A null or empty id stops here without calling Adjoe, for example when updateUser has not
        // run yet; the presenter is told the open failed, but no generic error is posted.
        if (userId.isNullOrEmpty()) {
            TDLog.e("No user id provided for Adjoe initialization")
            presenterListener?.onOpenOfferwallFailed(this)
            return
        }
        val options = Adjoe.Options().setUserId(userId)
        Adjoe.init(context, sdkHash, options, object : AdjoeInitialisationListener {
            override fun onInitialisationFinished() {
                TDLog.i("Adjoe initialised")
                isInitialized = true
                // Runs the deferred present call; isInitialized is set just before, so that call
                // goes straight to opening the offerwall instead of initialising again.
                completion?.let { it() }
            }

            override fun onInitialisationError(exception: Exception?) {
                TDLog.w("Error initialising Adjoe")
                presenterListener?.onOpenOfferwallFailed(this@AdjoeOfferWallManager)
                showGenericError(context)
            }
        })
    }

    private fun showGenericError(context: Context) = ThreadUtil.runOnMainThread {
        val genericError = NetworkError.genericError(context, NetworkError.StatusCode.offerWallError)
        APIManager.setError(genericError)
    }

    override fun presentOfferWall(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
        presenterListener.onOpenOfferwallTriggered()
        if (!isInitialized) {
            TDLog.i("Adjoe has not been initialized. Initializing...")
            // After a successful init, the completion calls this method again; if init fails, the
            // presenter is notified inside initAdjoe and nothing is retried.
            initAdjoe(activity, accountId, presenterListener) { presentOfferWall(activity, presenterListener) }
            return
        }
        TDLog.i("Present Adjoe OfferWall")
        Adjoe.setOfferwallListener(object : AdjoeOfferwallListener {
            override fun onOfferwallOpened(type: String) {
                TDLog.i("Offerwall of type '$type' was opened")
                TrackingManager.trackPageImpression(
                    "AdjoeOfferWall",
                    activity,
                    "AdjoeOfferWall"
                )
            }

            override fun onOfferwallClosed(type: String) {
                TDLog.i("Offerwall of type '$type' was closed")
            }
        })
        // Only the two Adjoe exception types are caught here; either one tells the presenter the
        // open failed and posts a generic error.
        try {
            activity.startActivity(Adjoe.getOfferwallIntent(activity))
        } catch (e: AdjoeNotInitializedException) {
            TDLog.w("Couldn't show offerwall because Adjoe is not initialized")
            presenterListener.onOpenOfferwallFailed(this)
            showGenericError(activity)
        } catch (e: AdjoeException) {
            TDLog.w("Couldnt show offerwall because of: " + e.message)
            presenterListener.onOpenOfferwallFailed(this)
            showGenericError(activity)
        }
    }

    override fun updateUser(account: Account): Boolean {
        // The account id is only applied when Adjoe gets initialised from presentOfferWall.
        TDLog.i("Adjoe is recording a new account id to handle. It will be applied after presentOfferWall is called")
        accountId = account.id.toString()
        return false
    }
}
