package com.zallatia.dentapp.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import app.core.AnalyticsManager

/**
 * The dentapp-era name of the app's analytics: screens and events go to [AnalyticsManager].
 * A screen registers while it is started; the tracker holds the started activity until then.
 */
class AnalyticsTracker private constructor() {

    private var startedActivity: Activity? = null

    /** Tracks the screen view of [activity] and holds it as the started screen. */
    fun register(activity: Activity) {
        startedActivity = activity
        AnalyticsManager.trackActivityScreen(activity)
    }

    fun register(fragment: Fragment) = AnalyticsManager.trackFragmentScreen(fragment)

    /** Starts the analytics SDKs for the application. */
    fun register(application: Application) = AnalyticsManager.initAnalytics(application)

    fun unregister(activity: Activity) {
        if (startedActivity === activity) startedActivity = null
    }

    fun initialize(context: Context) = AnalyticsManager.initAnalytics(context)

    fun trackActivity(activity: Activity) = AnalyticsManager.trackActivityScreen(activity)

    /** Logs the plain event [name] to every analytics SDK. */
    fun track(name: String, context: Context?) =
        AnalyticsManager.trackScreen(name, context as? Activity ?: startedActivity, addPrefix = false)

    fun isTrackingEnabled() = AnalyticsManager.isTrackingAllowed()

    fun setTrackingEnabled(context: Context?, enabled: Boolean) = AnalyticsManager.updateTrackingEnabled(context, enabled)

    fun setTrackingEnabled(enabled: Boolean) = AnalyticsManager.updateTrackingEnabled(null, enabled)

    companion object {
        private val shared = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = shared

        @JvmStatic
        fun get() = shared

        @JvmStatic
        fun sharedInstance() = shared
    }
}
