/*
 * Routes a request to open an offer wall, given either a deeplink type string or an info-screen
 * mode, to one OfferWallEntry that pairs a preference-backed condition, a present action and an
 * info mode. Opening by type checks that condition first: when true the wall is presented after a
 * 100 ms delay, otherwise listeners hear onInitialized and the info screen starts instead. Opening
 * by mode presents without checking the condition. Registered listeners are reached through
 * listenerBroadcaster, which is also handed to most presenters so their callbacks reach the same
 * listeners.
 */
package app.offerwall

import android.app.Activity
import android.os.Handler
import android.view.View
import app.core.AnalyticsManager
import app.core.PreferenceStorage
import app.core.FyberOfferWall
import app.core.InBrainOfferWall
import app.core.IronSourceOfferWall
import app.core.OfferToroOfferWall
import app.core.OfferWall
import app.core.TapjoyManager
import app.deeplink.AppPreferences
import app.deeplink.PollfishManager
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.OfferWallInfoActivity
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.google.android.material.snackbar.Snackbar

object OfferWallNavigator {
    /**
     * Returns this same singleton; it holds no state of its own.
     */
    val instance: OfferWallNavigator get() = this

    /**
     * Registered listeners, called in registration order by listenerBroadcaster; addListener keeps
     * each listener in it at most once.
     */
    private val listeners = mutableListOf<OfferWall.OfferWallPresenterListener>()

    fun addListener(listener: OfferWall.OfferWallPresenterListener) {
        // A listener already present (by equals) is not added again, so it gets each callback only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OfferWall.OfferWallPresenterListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Type matching is exact string equality, so "tapjoy" finds the Tapjoy entry but "Tapjoy" or
     * null finds none and is logged and reported as unavailable with a null wall.
     */
    fun openOfferWallByType(activity: Activity, deeplinkType: String?){
        val offerWallInfo = OfferWallEntry.findByType(deeplinkType)?.deeplink
        if (offerWallInfo != null) {
            launchDeeplinkOrInfo(activity, offerWallInfo)
            return
        }
        Logger.logError("Unknown deeplink for offerwall with type $deeplinkType")
        OfferWallNavigator.listenerBroadcaster.onOfferWallUnavailable(null)
    }

    /**
     * Returns true when an entry has this mode, then presents its wall after the delay; a null or
     * unmatched mode is logged, reported as unavailable and returns false.
     */
    fun openOfferWallByMode(activity: Activity, offerWallInfoMode: OfferWallInfoActivity.Mode?): Boolean{
        val offerWallInfo = OfferWallEntry.findByMode(offerWallInfoMode)?.deeplink
        if (offerWallInfo != null) {
            postLaunch(activity, offerWallInfo)
            return true
        }
        Logger.logError("Unknown offerwall for offerwall mode $offerWallInfoMode")
        OfferWallNavigator.listenerBroadcaster.onOfferWallUnavailable(null)
        return false
     }

    private fun postLaunch(context: Activity, offerWallDeeplink: OfferWallDeeplink) {
        // The Handler is bound to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; the launch runs 100 ms later.
        Handler().postDelayed({ launchDeeplink(offerWallDeeplink, context) }, 100)
    }

    private fun launchDeeplink(offerWallDeeplink: OfferWallDeeplink, context: Activity) {
        // Listeners are told onOfferWallDismissed before the new wall is presented.
        listenerBroadcaster.onOfferWallDismissed()
        offerWallDeeplink.presentOfferwall(context)
    }

    private fun launchDeeplinkOrInfo(context: Activity, offerWallDeeplink: OfferWallDeeplink) {
        // When the condition is false the wall is not shown; listeners get onInitialized and the
        // info screen opens in the entry's own mode.
        if (offerWallDeeplink.condition()) {
            postLaunch(context, offerWallDeeplink)
        } else {
            listenerBroadcaster.onInitialized()
            OfferWallInfoActivity.start(context, offerWallDeeplink.offerWallInfoMode)
        }
    }

    /**
     * Forwards each callback to every registered listener; present actions pass it on so wall
     * events reach the same listeners.
     */
    private val listenerBroadcaster = object : OfferWall.OfferWallPresenterListener {
        override fun onInitialized() {
            listeners.forEach { it.onInitialized() }
        }

        override fun onOfferWallUnavailable(offerWall: OfferWall?) {
            listeners.forEach { it.onOfferWallUnavailable(offerWall) }
        }

        override fun onOfferWallDismissed() {
            listeners.forEach { it.onOfferWallDismissed() }
        }
    }

    /**
     * The lower-case values are the strings findByType compares against.
     */
    enum class DeeplinkType(val value: String) {
        Tapjoy("tapjoy"),
        Fyber("fyber"),
        Pollfish("pollfish"),
        IronSource("ironsource"),
        OfferToro("offertoro"),
        InBrain("inbrain")
    }

    /**
     * condition is evaluated on each open by type; presentOfferwall receives the activity that
     * requested the wall.
     */
    data class OfferWallDeeplink(
        val condition: (() -> Boolean),
        val presentOfferwall: (Activity) -> Unit,
        val offerWallInfoMode: OfferWallInfoActivity.Mode
    )

    /**
     * Each entry binds one deeplink type to its wall; findByType and findByMode scan these in
     * declaration order.
     */
    enum class OfferWallEntry(val deeplinkType: DeeplinkType, val deeplink: OfferWallDeeplink) {
        Tapjoy(DeeplinkType.Tapjoy, OfferWallDeeplink(
            condition = {
                AppPreferences.getDidShowClaimTapJoyOfferWallInfo(PreferenceStorage)
            },
            presentOfferwall = {
                TapjoyManager.showOfferWall(it, object : AdvertisingListener {
                    // Here it is the Activity passed to presentOfferwall, not a receiver of this
                    // listener.
                    override fun onAdOpened() {
                        AnalyticsManager.trackSewEvent(
                            it,
                            "TapJoyOfferWall",
                            "TapJoyOfferWall",
                            null,
                            null
                        )
                    }

                    // Loading, close, conversion and completion callbacks do nothing; only open
                    // and failure have effects.
                    override fun onAdLoading() {
                    }

                    override fun onAdClosed() {
                    }

                    override fun onAdConversion() {
                    }

                    override fun onAdCompleted() {
                    }

                    // Answers true without any check.
                    override fun onShouldPresentAd(): Boolean {
                        return true
                    }

                    override fun onAdFailed(error: AdFailedError?) {
                        // On failure a long snackbar is shown only when the activity has a view
                        // with this content id; otherwise nothing is shown and listeners are not
                        // told.
                        if (it.findViewById<View>(zendesk.chat.R.id.content) != null) {
                            val text = it.getString(R.string.offer_wall_no_content_info_message)
                            Snackbar.make(it.findViewById(zendesk.chat.R.id.content), text, Snackbar.LENGTH_LONG).show()
                        }
                    }
                })
            },
            offerWallInfoMode = OfferWallInfoActivity.Mode.TapJoyOfferWall
        )),
        Fyber(DeeplinkType.Fyber, OfferWallDeeplink(
            condition = {
                AppPreferences.getDidShowClaimOfferWallInfo(PreferenceStorage)
            },
            presentOfferwall = {
                FyberOfferWall.presentOfferWall(it, OfferWallNavigator.listenerBroadcaster)
            },
            offerWallInfoMode = OfferWallInfoActivity.Mode.OfferWallInfo
        )),
        Pollfish(DeeplinkType.Pollfish, OfferWallDeeplink(
            condition = {
                AppPreferences.getDidShowClaimSurveyWallInfo(PreferenceStorage)
            },
            presentOfferwall = {
                PollfishManager.show(it, OfferWallNavigator.listenerBroadcaster)
            },
            offerWallInfoMode = OfferWallInfoActivity.Mode.SurveyWallInfo
        )),
        IronSource(DeeplinkType.IronSource, OfferWallDeeplink(
            condition = {
                AppPreferences.getDidShowClaimIronSourceOfferWallInfo(PreferenceStorage)
            },
            presentOfferwall = {
                IronSourceOfferWall.presentOfferWall(it, OfferWallNavigator.listenerBroadcaster)
            },
            offerWallInfoMode = OfferWallInfoActivity.Mode.IronSourceOfferWall
        )),
        OfferToro(DeeplinkType.OfferToro, OfferWallDeeplink(
            condition = {
                AppPreferences.getDidShowClaimOfferToroOfferWallInfo(PreferenceStorage)
            },
            presentOfferwall = {
                OfferToroOfferWall.presentOfferWall(it, OfferWallNavigator.listenerBroadcaster)
            },
            offerWallInfoMode = OfferWallInfoActivity.Mode.OfferToroOfferWall
        )),
        InBrain(DeeplinkType.InBrain, OfferWallDeeplink(
            condition = {
                AppPreferences.getDidShowInBrainSurveyInfo(PreferenceStorage)
            },
            presentOfferwall = {
                InBrainOfferWall.presentOfferWall(it, OfferWallNavigator.listenerBroadcaster)
            },
            offerWallInfoMode = OfferWallInfoActivity.Mode.InBrainSurvey
        ));

        companion object {
            /**
             * Returns the first entry whose type value equals type, or null when none does.
             */
            fun findByType(type: String?): OfferWallEntry? = OfferWallEntry.values().find { it.deeplinkType.value == type }
            /**
             * Modes are compared by equality; since every entry has a non-null mode, a null mode
             * returns null.
             */
            fun findByMode(mode: OfferWallInfoActivity.Mode?): OfferWallEntry? = OfferWallEntry.values().find { it.deeplink.offerWallInfoMode == mode }
        }
    }
}
