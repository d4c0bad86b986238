/*
 * Connects the Tapjoy SDK with a key chosen by server type and shows Tapjoy's offer wall through
 * placements. initOfferWall starts the connection and calls initUser right away, and a successful
 * connect calls initUser once more. createPlacement builds a placement whose listener forwards
 * Tapjoy events to an AdvertisingListener, then requests content. presentPlacement shows the
 * content once it is both available and ready. presentOfferWall runs this flow for the dashboard
 * placement, tracking an impression when the wall opens and showing a snackbar when it fails.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context
import android.view.View

import com.zallatia.dentcore.R
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.network.ServerConfiguration
import com.google.android.material.snackbar.Snackbar
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.Tapjoy

object TapJoyOfferWallManager : OfferWallManager {

    private const val PLACEMENT_NAME_DASHBOARD = "OfferWallDashboard"

    /**
     * Resolved once, on first use by initTapJoy. Development, staging and trial share one key,
     * while reference and production each get their own.
     */
    private val tapJoySdkKey by lazy {
        when (ServerConfiguration.serverType()) {
            ServerConfiguration.ServerType.development,
            ServerConfiguration.ServerType.staging,
            ServerConfiguration.ServerType.trial ->
                "YOUR_TAPJOY_SDK_KEY_DEVELOPMENT"
            ServerConfiguration.ServerType.reference ->
                "YOUR_TAPJOY_SDK_KEY_REFERENCE"
            ServerConfiguration.ServerType.production ->
                "YOUR_TAPJOY_SDK_KEY_PRODUCTION"
        }
    }

    private fun initTapJoy(context: Context) {

        // The outcome arrives only through this listener. Until it succeeds, createPlacement and
        // updateTapJoyUser see Tapjoy.isConnected as false and give up.
        Tapjoy.connect(context, tapJoySdkKey, null, object : TJConnectListener {
            override fun onConnectSuccess() {
                TDLog.i("Tapjoy connect succeeded")
                initUser()
            }

            override fun onConnectFailure() {
                TDLog.i("Tapjoy connect failed")
            }
        })

        // For debug purpose
        if (ServerConfiguration.serverType() != ServerConfiguration.ServerType.production) {
            // Debug output stays on for every server type except production.
            Tapjoy.setDebugEnabled(true)
        }
    }

    /**
     * Returns false without touching Tapjoy when there is no connection yet. Otherwise it sets the
     * user ID and consent and returns true.
     */
    private fun updateTapJoyUser(uid: String): Boolean {
        TDLog.i("updateTapJoyUser")
        if (!Tapjoy.isConnected()) {
            TDLog.i("Tapjoy not yet connected")
            return false
        }
        TDLog.i("Update tapjoy user ID $uid")
        Tapjoy.setUserID(uid)
        Tapjoy.setUserConsent("0")
        return true
    }

    /*
     * Create a TJPlacement, set up the listener for callbacks,
     * and then request content for the placement.
     *
     * @param placementName The name of the TJPlacement to create.
     * @param listener The AdvertisingListener to receive
     *     the created TJPlacement's callbacks.
     * @return A TJPlacement or null, if error.
     */
    fun createPlacement(placementName: String, listener: AdvertisingListener?): TJPlacement? {

        // Every placement gets its own listener, which captures the listener passed to this call,
        // so each request reports only to its own caller.
        val placement = Tapjoy.getPlacement(placementName, object : TJPlacementListener {

            override fun onRequestSuccess(placement: TJPlacement) {
                TDLog.i("Tapjoy onRequestSuccess, isContentAvailable ${placement.isContentAvailable}, " +
                        "isContentReady ${placement.isContentReady} ")
                // Check if content is available for the placement
                if (!placement.isContentAvailable) {
                    // A successful request without content counts as a failure for the caller.
                    // When content exists, nothing is shown here; showing waits for
                    // onContentReady.
                    listener?.onAdFailed()
                }
            }

            override fun onContentReady(placement: TJPlacement) {
                TDLog.i("Tapjoy onContentReady")
                // With no listener the content is always shown. A listener can refuse by returning
                // false from onShouldPresentAd.
                if (listener == null || listener.onShouldPresentAd()) {
                    presentPlacement(placement, listener)
                }
            }

            override fun onRequestFailure(placement: TJPlacement, error: TJError) {
                TDLog.i("Tapjoy onRequestFailure")
                listener?.onAdFailed()
            }

            override fun onContentShow(placement: TJPlacement) {
                TDLog.i("Tapjoy onContentShow")
                listener?.onAdOpened()
            }

            override fun onContentDismiss(placement: TJPlacement) {
                TDLog.i("Tapjoy onContentDismiss")
                // Consider user has seen the offer wall if dismissed
                listener?.onAdConversion()
                // A dismissal always reports conversion, completion and closing, in that order,
                // whatever the user did on the wall.
                listener?.onAdCompleted()
                listener?.onAdClosed()
            }

            override fun onPurchaseRequest(placement: TJPlacement, request: TJActionRequest, productId: String) {
                TDLog.i("Tapjoy onPurchaseRequest")
            }

            override fun onRewardRequest(placement: TJPlacement, request: TJActionRequest, itemId: String, quantity: Int) {
                TDLog.i("Tapjoy onRewardRequest")
            }

            override fun onClick(placement: TJPlacement) {
                TDLog.i("Tapjoy onClick, user clicked on placement: ${placement.name}")
            }
        })

        // Video events are only logged and never reach the AdvertisingListener.
        placement.videoListener = object : TJPlacementVideoListener {
            override fun onVideoStart(p0: TJPlacement?) {
                TDLog.i("Tapjoy onVideoStart")
            }

            override fun onVideoError(p0: TJPlacement?, p1: String?) {
                TDLog.i("Tapjoy onVideoError")
            }

            override fun onVideoComplete(p0: TJPlacement?) {
                TDLog.i("Tapjoy onVideoComplete")
            }
        }

        // Request content for this placement
        // Need connection to Tapjoy to proceed
        if (!Tapjoy.isConnected()) {
            // The listeners are already attached, but no request is made. The caller learns of the
            // failure through onAdFailed and receives null.
            TDLog.i("Tapjoy SDK must finish connecting before requesting content.")
            listener?.onAdFailed()
            return null
        }

        placement.requestContent()
        return placement
    }

    /**
     * @param activity The Activity from which this method is called.
     */
    fun presentDashboardOfferWall(activity: Activity?, listener: AdvertisingListener? = null): Boolean = (
            presentPlacement(createPlacement(PLACEMENT_NAME_DASHBOARD, listener), null))

    /**
     * Only a null placement notifies the listener; missing or unready content just returns false.
     * If content is not ready yet when called right after createPlacement, the result is false and
     * the wall is shown later from onContentReady.
     */
    fun presentPlacement(placement: TJPlacement?, listener: AdvertisingListener? = null): Boolean {
        if (placement == null) {
            TDLog.e("Placement is null")
            listener?.onAdFailed()
            return false
        }
        if (!placement.isContentAvailable) {
            TDLog.w("No content available")
            return false
        }
        if (!placement.isContentReady) {
            TDLog.w("Content not ready yet")
            return false
        }

        placement.showContent()
        return true
    }

    // Update Tapjoy user
    override fun updateUser(account: Account): Boolean {
        val uid = account.id.toString()
        // Tapjoy has a custom user ID
        updateTapJoyUser(uid)
        return false
    }

    /**
     * initUser runs immediately after connect starts, before the connection can have finished.
     * onConnectSuccess calls it again once the connection succeeds.
     */
    override fun initOfferWall(context: Context) {
        initTapJoy(context)
        initUser()
    }

    override fun presentOfferWall(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
        // Because onShouldPresentAd returns true, onContentReady always shows the wall for this
        // flow. Failures reach presenterListener through onAdFailed, both from a missing
        // connection and from failed or empty requests.
        presentDashboardOfferWall(activity, object : AdvertisingListener {
            override fun onAdOpened() {
                TrackingManager.trackPageImpression("TapJoyOfferWall", activity, "TapJoyOfferWall")
            }

            override fun onAdFailed(error: AdFailedError?) {
                presenterListener.onOpenOfferwallFailed(TapJoyOfferWallManager)
                // The snackbar needs a view with R.id.content in the activity. Without one, only
                // presenterListener learns of the failure.
                val content = activity.findViewById<View?>(R.id.content)
                if (content != null) {
                    val noContentMessage = activity.getString(R.string.offer_wall_no_content_info_message)
                    Snackbar.make(activity.findViewById(R.id.content), noContentMessage, Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onShouldPresentAd() = true
            override fun onAdConversion() {}
            override fun onAdCompleted() {}
            override fun onAdClosed() {}
            override fun onAdLoading() {}
        })
    }
}
