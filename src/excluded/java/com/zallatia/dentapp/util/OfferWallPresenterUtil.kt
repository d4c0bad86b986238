/*
 * Opens a third-party offerwall for a given string type or info-screen mode by looking up the
 * matching OfferWall entry and running its deeplink. When an entry's condition returns true, the
 * wall opens 100 ms later on a Handler; otherwise OfferWallInfoActivity starts first with that
 * entry's mode. presentOfferWallAfterOfferWallInfoClaimed later opens the wall directly from that
 * mode without checking the condition. The singleton's listener list is the shared state: every
 * open, info or failure event goes through internalOfferWallPresenterListener, which forwards it
 * to every registered listener.
 */
package com.zallatia.dentapp.util

import android.app.Activity
import android.os.Handler
import android.view.View
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.PollfishOfferWallManager
import com.zallatia.dentapp.manager.didShowClaimAdjoeOfferWallInfo
import com.zallatia.dentapp.manager.didShowClaimIronSourceOfferWallInfo
import com.zallatia.dentapp.manager.didShowClaimOfferToroOfferWallInfo
import com.zallatia.dentapp.manager.didShowClaimOfferWallInfo
import com.zallatia.dentapp.manager.didShowClaimSurveyWallInfo
import com.zallatia.dentapp.manager.didShowClaimTapJoyOfferWallInfo
import com.zallatia.dentapp.manager.didShowInBrainSurveyInfo
import com.zallatia.dentapp.ui.earn.OfferWallInfoActivity
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.AdjoeOfferWallManager
import com.zallatia.dentcore.manager.FyberOfferWallManager
import com.zallatia.dentcore.manager.InBrainSurveyOfferWallManager
import com.zallatia.dentcore.manager.IronSourceOfferWallManager
import com.zallatia.dentcore.manager.OfferToroOfferWallManager
import com.zallatia.dentcore.manager.OfferWallManager
import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.manager.TapJoyOfferWallManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.google.android.material.snackbar.Snackbar

/**
 * OfferWallPresenterUtil
 *
 * Utility functions that are helpful while interacting with offerwalls
 */
object OfferWallPresenterUtil {

    // region Listener

    // Keep track of all added offerWallListeners
    private val offerWallPresenterListeners: MutableList<OfferWallManager.PresenterListener> = mutableListOf()

    /**
     * Fans each event out to the registered listeners in registration order. Six of the seven
     * managers below receive it as their callback, so their failures reach the same listeners;
     * Tapjoy uses its own AdvertisingListener instead.
     */
    internal val internalOfferWallPresenterListener = object : OfferWallManager.PresenterListener {
        override fun onOpenOfferwallTriggered() =
            offerWallPresenterListeners.forEach { it.onOpenOfferwallTriggered() }

        override fun onOpenOfferwallInfoTriggered() =
            offerWallPresenterListeners.forEach { it.onOpenOfferwallInfoTriggered() }

        override fun onOpenOfferwallFailed(offerWall: OfferWallManager?) =
            offerWallPresenterListeners.forEach { it.onOpenOfferwallFailed(offerWall) }
    }

    /**
     * The contains check skips duplicates, so registering the same listener twice still yields one
     * callback per event.
     */
    fun addListener(listener: OfferWallManager.PresenterListener) {
        if (!offerWallPresenterListeners.contains(listener))
            offerWallPresenterListeners.add(listener)
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    fun removeListener(listener: OfferWallManager.PresenterListener) {
        if (offerWallPresenterListeners.contains(listener))
            offerWallPresenterListeners.remove(listener)
    }

    // endregion

    // region Offerwall presenter functions

    enum class OfferWallDeeplinkType(val value: String){
        /**
         * The value is matched exactly by OfferWall.forType, so a type string must be lowercase as
         * written here; "Tapjoy" finds no entry.
         */
        Tapjoy("tapjoy"),
        Fyber("fyber"),
        Pollfish("pollfish"),
        IronSource("ironsource"),
        OfferToro("offertoro"),
        Adjoe("adjoe"),
        InBrain("inbrain")
    }

    /**
     * In presentOfferWallOrInfo, a true condition opens the wall directly and a false one shows
     * the info screen with offerWallInfoMode.
     */
    data class OfferWallDeeplink(
        /** Condition to check if the Offerwall Info should be shown first*/
        val condition: () -> Boolean,
        val presentOfferwall: (Activity) -> Unit,
        val offerWallInfoMode: OfferWallInfoActivity.Mode)

    // This enum contains the currently integrated OfferWalls
    enum class OfferWall(val deeplinkType: OfferWallDeeplinkType, val deeplink: OfferWallDeeplink) {
        /**
         * Tapjoy never calls internalOfferWallPresenterListener on failure; a failed load only
         * shows a Snackbar, so registered listeners get no onOpenOfferwallFailed for it.
         */
        Tapjoy(deeplinkType = OfferWallDeeplinkType.Tapjoy,
            deeplink = OfferWallDeeplink(
                condition = { SettingsManager.didShowClaimTapJoyOfferWallInfo },
                presentOfferwall = { activity -> TapJoyOfferWallManager.presentDashboardOfferWall(
                    activity,
                    object : AdvertisingListener {
                        override fun onAdLoading() {
                        }

                        override fun onAdOpened() {
                            // A page impression is tracked only once the wall has actually opened,
                            // not when loading starts.
                            TrackingManager.trackPageImpression("TapJoyOfferWall", activity, "TapJoyOfferWall")
                        }

                        // Returning true lets the Tapjoy manager present the wall whenever it
                        // asks.
                        override fun onShouldPresentAd(): Boolean {
                            return true
                        }

                        override fun onAdConversion() {
                        }

                        override fun onAdFailed(error: AdFailedError?) {
                            // The lookup guards Snackbar.make, which needs a view. If the
                            // activity's layout has no R.id.content view, the failure is silent.
                            if (activity.findViewById<View>(R.id.content) != null) {
                                val message =
                                    activity.getString(R.string.offer_wall_no_content_info_message)
                                Snackbar.make(
                                    activity.findViewById(R.id.content),
                                    message,
                                    Snackbar.LENGTH_LONG
                                )
                                    .show()
                            }
                        }

                        override fun onAdClosed() {
                        }

                        override fun onAdCompleted() {
                        }
                    }
                ) },
                offerWallInfoMode = OfferWallInfoActivity.Mode.TapJoyOfferWall)),
        Fyber(deeplinkType = OfferWallDeeplinkType.Fyber,
            deeplink = OfferWallDeeplink(
                condition =  { SettingsManager.didShowClaimOfferWallInfo},
                presentOfferwall = { activity -> FyberOfferWallManager.presentOfferWall(activity, internalOfferWallPresenterListener) },
                offerWallInfoMode = OfferWallInfoActivity.Mode.OfferWallInfo)),
        Pollfish(deeplinkType = OfferWallDeeplinkType.Pollfish,
            deeplink = OfferWallDeeplink(
                condition =  { SettingsManager.didShowClaimSurveyWallInfo },
                presentOfferwall = { activity -> PollfishOfferWallManager.presentOfferWall(activity, internalOfferWallPresenterListener) },
                offerWallInfoMode = OfferWallInfoActivity.Mode.SurveyWallInfo)),
        IronSource(deeplinkType = OfferWallDeeplinkType.IronSource,
            deeplink = OfferWallDeeplink(
                condition =  { SettingsManager.didShowClaimIronSourceOfferWallInfo },
                presentOfferwall = { activity -> IronSourceOfferWallManager.presentOfferWall(activity, internalOfferWallPresenterListener) },
                offerWallInfoMode = OfferWallInfoActivity.Mode.IronSourceOfferWall)),
        OfferToro(deeplinkType = OfferWallDeeplinkType.OfferToro,
            deeplink = OfferWallDeeplink(
                condition =  { SettingsManager.didShowClaimOfferToroOfferWallInfo },
                presentOfferwall = { activity -> OfferToroOfferWallManager.presentOfferWall(activity, internalOfferWallPresenterListener) },
                offerWallInfoMode = OfferWallInfoActivity.Mode.OfferToroOfferWall)),
        Adjoe(deeplinkType = OfferWallDeeplinkType.Adjoe,
            deeplink = OfferWallDeeplink(
                condition =  { SettingsManager.didShowClaimAdjoeOfferWallInfo },
                presentOfferwall = { activity -> AdjoeOfferWallManager.presentOfferWall(activity, internalOfferWallPresenterListener) },
                offerWallInfoMode = OfferWallInfoActivity.Mode.AdjoeOfferWall)),
        InBrain(deeplinkType = OfferWallDeeplinkType.InBrain,
            deeplink = OfferWallDeeplink(
                condition =  { SettingsManager.didShowInBrainSurveyInfo },
                presentOfferwall = { activity -> InBrainSurveyOfferWallManager.presentOfferWall(activity, internalOfferWallPresenterListener) },
                offerWallInfoMode = OfferWallInfoActivity.Mode.InBrainSurvey));

        companion object {
            /**
             * Each entry's mode is distinct, so at most one entry matches. offerWallInfoMode is
             * non-null, so a null mode matches nothing and yields null.
             */
            fun forOfferWallInfoMode(mode: OfferWallInfoActivity.Mode?) =
                values().firstOrNull { it.deeplink.offerWallInfoMode == mode }

            /**
             * For example, "pollfish" returns Pollfish, while null, "Pollfish" or an unknown
             * string returns null.
             */
            fun forType(type: String?) =
                values().find { it.deeplinkType.value == type }
        }
    }

    /**
     * The Handler is created without a Looper argument, so it binds to the calling thread's
     * looper; callers must be on a looper thread such as the main thread.
     */
    private fun presentOfferWall(activity: Activity, offerWallDeeplink: OfferWallDeeplink) {
        // Present the offerwall after a short delay
        val handler = Handler()
        // After 100 ms, listeners are told that the wall is being opened, and then the entry's
        // presenter runs with the captured activity. The activity is used even if it finished
        // during the delay.
        handler.postDelayed({
            internalOfferWallPresenterListener.onOpenOfferwallTriggered()
            offerWallDeeplink.presentOfferwall(activity)
        }, 100)
    }

    /**
     * The choice between opening the wall now and showing the info screen rests only on the
     * entry's condition, which is read at call time.
     */
    private fun presentOfferWallOrInfo(activity: Activity, offerWallDeeplink: OfferWallDeeplink) {
        if (offerWallDeeplink.condition()) {
            presentOfferWall(activity, offerWallDeeplink)
        } else {
            // Listeners hear about the info screen before the activity starts. Once the user
            // claims it, presentOfferWallAfterOfferWallInfoClaimed is expected to open the wall.
            internalOfferWallPresenterListener.onOpenOfferwallInfoTriggered()
            OfferWallInfoActivity.start(activity, offerWallDeeplink.offerWallInfoMode)
        }
    }

    /**
     * Presenter: Presents an offerwall
     * @param activity: the activity you're calling this method from
     * @param deeplinkType: type of offerwall as a string
     */
    fun presentOfferWallForDeeplinkType(activity: Activity, deeplinkType: String?) {
        // Get deeplink from the offerwall
        val deeplink = OfferWall.forType(deeplinkType)?.deeplink
        // A null or unrecognised type is logged, and the failure is reported with a null manager,
        // so listeners cannot tell which wall was requested.
        if (deeplink == null) {
            TDLog.e("Unknown deeplink for offerwall with type $deeplinkType")
            internalOfferWallPresenterListener.onOpenOfferwallFailed(null)
            return
        }

        presentOfferWallOrInfo(activity, deeplink)
    }

    /**
     * Presenter: Presents an offerwall
     * @param activity: the activity you're calling this method from
     * @param offerWallInfoMode: mode of OfferWallInfo activity
     */
    fun presentOfferWallAfterOfferWallInfoClaimed(activity: Activity, offerWallInfoMode: OfferWallInfoActivity.Mode?): Boolean {
        // Get deeplink from the offerwall
        val deeplink = OfferWall.forOfferWallInfoMode(offerWallInfoMode)?.deeplink
        // Returning false lets the caller handle an unknown or null mode, after listeners have
        // already received onOpenOfferwallFailed(null).
        if (deeplink == null) {
            TDLog.e("Unknown offerwall for offerwall mode $offerWallInfoMode")
            internalOfferWallPresenterListener.onOpenOfferwallFailed(null)
            return false
        }

        // The condition is skipped here because the user has just passed the info screen. The wall
        // opens after the same 100 ms delay.
        presentOfferWall(activity, deeplink)
        return true
    }

    // endregion
}
