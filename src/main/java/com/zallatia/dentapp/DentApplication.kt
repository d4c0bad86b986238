/*
 * Sets up process-wide state when the app starts. onCreate stores the application as appContext,
 * then runs a fixed sequence of SDK, analytics, network, push-token and callback registrations,
 * each wrapped in a small private init function. The class also observes ProcessLifecycleOwner, so
 * its annotated methods run on process-level ON_CREATE, ON_START, ON_RESUME and ON_STOP. Those
 * methods delete the cached images folder, sync analytics state, start or stop connectivity
 * monitoring and call StripePayments.checkGooglePayReadiness. An inner ComponentCallbacks2 reacts
 * to memory trimming, and the companion object passes the Firebase push-token result on to the
 * messaging service.
 */
package com.zallatia.dentapp

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.api.ApiConfig
import app.core.AfterburnerImageLoader
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.EsimManager
import app.core.FeatureAvailabilityManager
import app.core.NotificationHelper
import app.core.PreferenceStorage
import app.core.PrivacyPolicyManager
import core.SdkInitializer
import app.core.SupportChatManager
import app.core.TapjoyManager
import app.deeplink.AppPreferences
import app.deeplink.DeepLinkRouter
import app.deeplink.VoipCallManager
import app.deeplink.cancelVoipNotification
import app.duration.ConnectivityState
import app.log.Logger
import app.mock.MockManager
import mocks.FeatureMocks
import app.mocks.MockOverrideFeature
import app.mocks.rewards.RewardsMockSet
import payment.StripePayments
import app.referral2.ReferralManager
import app.signing.WalletManager
import app.support.ActivityTracker
import app.withdrawal.WithdrawalMocks
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.zallatia.dentapp.push.DentFirebaseMessagingService
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DeviceID
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DentApplication : Application(), LifecycleObserver {

    /**
     * Kept in a field so the same instance registered in onCreate stays referenced for the whole
     * life of the application.
     */
    private var memoryTrimCallbacks: MemoryTrimCallbacks? = null

    // region Init Sdk

    private fun initRewardsChannel() {
        NotificationHelper.initRewardsChannel(this)
    }

    private fun initTapjoy() {
        TapjoyManager.start(this)
    }

    private fun initSdk() {
        SdkInitializer.initialize(this)
    }

    private fun initSupportChat() {
        SupportChatManager.setup(this)
    }

    private fun initWallet() {
        WalletManager.reconnect(this)
    }

    // endregion

    // region Others

    private fun initOptionalSdk() {
        NotificationHelper.run {
            // The VoIP notification is cancelled only when VoipCallManager reports no active call,
            // so a notification for a call in progress is left in place.
            if (!VoipCallManager.isCallActive()) {
                cancelVoipNotification()
            }
        }
    }

    private fun initAppsFlyer() {
        val conversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: Map<String, Any>) {
                // A conversion without a String af_status is ignored entirely, and only the exact
                // value "Non-organic" goes further, so organic installs set no campaign data.
                val status = data["af_status"] as? String ?: return

                val isNonOrganic = status == "Non-organic"
                if (!isNonOrganic) {
                    return
                }

                // Source precedence is media_source, then agency, then "unknown". For example,
                // agency "x" with media_source "y" ends as "AppsFlyer y" after the prefix below.
                var source  = data["agency"] as? String ?: "unknown"
                (data["media_source"] as? String)?.let { source = it }
                var campaign = "unknown"
                (data["campaign"] as? String)?.let { campaign = it }
                source = "AppsFlyer $source"

                // The campaign source and name are stored before onCampaignDetected is called,
                // with the application passed as context.
                val analyticsManager = AnalyticsManager.instance
                analyticsManager.setCampaignSource(source)
                analyticsManager.setCampaignName(campaign)
                analyticsManager.onCampaignDetected(source, campaign, this@DentApplication)
            }

            override fun onAppOpenAttribution(map: Map<String, String>) { }

            override fun onAttributionFailure(s: String) { }

            override fun onConversionDataFail(s: String) { }
        }

        // Initialize AppsFlyer
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, applicationContext)
        // Enables AppsFlyer Log, should be used only for test devices
        if (ApiConfig.instance.environment != ApiConfig.Environment.production) {
            AppsFlyerLib.getInstance().setDebugLog(true)
        }

        // Start tracking
        AppsFlyerLib.getInstance().startTracking(this)

        AnalyticsManager.instance.setAppsFlyerCustomData(this)
    }

    private fun startAnalyticsTrackers() {
        // Returns early unless MockManager reports mocking enabled. Each mock class below is built
        // with false, and only isAvailable is called on it, with the result not kept.
        if (!MockManager.isMockingEnabled())
            return

        // Mock trackers
        FeatureMocks(false).isAvailable()
        WithdrawalMocks(false).isAvailable()
        MockOverrideFeature(false).isAvailable()
        RewardsMockSet(false).isAvailable()
    }

    private fun syncPersistentState() {
        // Reads eSIM support again on each process ON_START, through trackOnStart, and passes it
        // to analytics.
        AnalyticsManager.instance.setEsimSupported(EsimManager.isEsimSupported(), this)
    }

    // endregion

    //region Deep Links

    private fun initDeepLinks() {
        PrivacyPolicyManager.dismissNotification(this)
    }

    //endregion

    override fun onCreate() {
        super.onCreate()
        // appContext is assigned before any init step, and initAnalytics and initWidgets below
        // read it, so this must stay directly after super.onCreate.
        appContext = this

        AppPreferences.setUpAccountListeners(PreferenceStorage)

        DeepLinkRouter.registerRoutes()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        DeviceID.setup()
        // This registration is what makes the @OnLifecycleEvent methods run, and they fire for the
        // process as a whole, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // The token arrives later through onPushTokenComplete; onCreate does not wait for it.
        fetchPushToken()
        AnalyticsManager.instance.initAnalytics(appContext)

        initNetworkCore()
        initAppsFlyer()

        // Init rest of sdk
        initSdk()
        registerLifecycleCallbacks()

        initTapjoy()
        initSupportChat()
        initWallet()
        initRewardsChannel()

        initOptionalSdk()

        initLogging()

        initDeepLinks()

        memoryTrimCallbacks = MemoryTrimCallbacks()
        // Registered with the same instance held in memoryTrimCallbacks, so onTrimMemory below
        // receives the system's trim levels.
        registerComponentCallbacks(memoryTrimCallbacks)

        initWidgets()

        startAnalyticsTrackers()
    }

    //region ON CREATE

    private fun initNetworkCore() {
        DentRepository.getRequestQueue(this)
    }

    /**
     * Runs when the process lifecycle reaches ON_CREATE. Deletion runs in GlobalScope on the IO
     * dispatcher, so it is tied to no component and keeps disk work off the main thread.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun deleteCachedImages() {
        GlobalScope.launch(Dispatchers.IO) {
            val cachedImagesFolder = File(cacheDir, "images")
            if (cachedImagesFolder.exists() && cachedImagesFolder.isDirectory) {
                // A thrown exception is logged and counted as not deleted, so the info log below
                // still runs and reports false.
                val isDeleted = try {
                    cachedImagesFolder.deleteRecursively()
                } catch (e: Exception) {
                    Logger.logStackTrace(e)
                    false
                }

                Logger.logInfo("Cached files deleted: $isDeleted")
            }
        }
    }

    //endregion

    //region Logging

    private fun initLogging() {
        AfterburnerImageLoader.clearImageCache()
    }

    //endregion

    //region Push token fetching

    private fun fetchPushToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { onPushTokenComplete(it) }
    }

    // endregion

    //region Activity lifecycle callbacks

    private fun registerLifecycleCallbacks() {
        // ActivityTracker is a single object, so one tracker receives the callbacks of every
        // activity in the process.
        registerActivityLifecycleCallbacks(ActivityTracker)
    }

    // endregion

    //region Widgets

    private fun initWidgets() {
        FeatureAvailabilityManager.updateFeatureAvailability(appContext)
    }

    // endregion

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun checkGooglePayAvailability() {
        StripePayments.checkGooglePayReadiness(getContext())
    }

    /**
     * Both trackOnStart and startNetworkMonitoring are bound to ON_START, paired with
     * stopNetworkMonitoring on ON_STOP, so monitoring runs only while the app has a started
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun trackOnStart() {
        this.syncPersistentState()

        // Runs after syncPersistentState, so the eSIM flag is set before pending analytics events
        // are flushed.
        refreshSession()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun startNetworkMonitoring() = ConnectivityState.startMonitoring()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopNetworkMonitoring() = ConnectivityState.stopMonitoring()

    private fun refreshSession() {
        AnalyticsManager.instance.flushPendingEvents()
    }

    //region Private classes

    private inner class MemoryTrimCallbacks : ComponentCallbacks2 {

        override fun onConfigurationChanged(newConfig: Configuration) {}

        override fun onLowMemory() {}

        override fun onTrimMemory(level: Int) {
            // Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves the foreground, turns
            // sharing off; other levels and onLowMemory do nothing, and nothing in this class
            // turns it back on.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                ReferralManager.setShareEnabled(false)
            }
        }
    }

    //endregion

    // The app Context under every form callers use, the same one CoreProvider gives.
    companion object : CoreProvider.ContextForms() {

        private fun onPushTokenComplete (task: Task<String>) {
            // On failure a null token is still passed on, so the messaging service hears about
            // both outcomes; on success task.result holds the token string.
            if (!task.isSuccessful) {
                Logger.logWarning("Firebase getInstanceId failed")
                DentFirebaseMessagingService.handleNewToken(null)
                return
            }

            DentFirebaseMessagingService.handleNewToken(task.result)
        }
    }
}
