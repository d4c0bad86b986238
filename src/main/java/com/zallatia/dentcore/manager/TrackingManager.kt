/*
 * Sends the app's analytics to Firebase Analytics, the Appboy SDK, AppsFlyer and Branch, and
 * forwards activity start and stop to Tapjoy. The global tracking setting lives in SettingsManager
 * and gates nearly every call. Public track methods resolve a Context, falling back to
 * CoreProvider.AppContext(), then hand the same values to per-network helpers that build a Bundle,
 * AppboyProperties or HashMap. Appboy is reached only through getAppboy, which returns null unless
 * isAppboyEnabled() holds; that result depends on the tracking setting, a feature flag, login
 * state and a stored flag. The singleton subscribes to EventBus when first accessed and reacts to
 * feature and login changes by starting, stopping or re-identifying the Appboy user. Its fields
 * (cached SDK, running flag, last sent balance and earn error state) are shared by every caller.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.appboy.Appboy
import com.appboy.AppboyLifecycleCallbackListener
import com.appboy.BrazePushReceiver
import com.appboy.models.outgoing.AppboyProperties
import com.appsflyer.AppsFlyerLib
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.crypto.wallet.DeviceWalletManager
import com.zallatia.dentcore.helper.EarnErrorUtil
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.Interstitial
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.inappbrowser.SendSupportEmailPayload
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.network.base.TrackingEvent
import com.zallatia.dentcore.push.AppboyBroadcastReceiver
import com.zallatia.dentcore.util.DataPlanUtil
import com.zallatia.dentcore.util.ThreadUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.tapjoy.Tapjoy
import io.branch.referral.Branch
import java.math.BigDecimal
import java.util.HashMap
import java.util.UUID
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 *
 *  A Manager to handle tracking of Events during the usage of the applications
 *  Do not push any events to our tracking partners from other classes!
 */

object TrackingManager {
    /**
     * Read by appendDefaultParameters. When both this and campaignName are non-null they are
     * written into each Firebase bundle that method builds, replacing any Branch campaign values.
     * That step is skipped when Branch params exist but do not report a clicked link, because the
     * method returns early in that case.
     */
    var campaignSource: String? = null
    /**
     * Paired with campaignSource: appendDefaultParameters ignores either one unless both are set.
     */
    var campaignName: String? = null
    /**
     * The setter acts only on a real change. initAppboy flips it to true and disableAppBoy flips
     * it to false, and each flip asks APIManager to refresh news items. Assigning the current
     * value again does nothing, so a repeated init does not refresh twice.
     */
    var appBoyRunning: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                APIManager.updateNewsItems(null)
            }
        }

    /**
     * Prepended to page names in trackWebPageImpression, which also skips the SV_ prefix and the
     * 40-character cut.
     */
    private const val WebPagePrefix = "SVW_"
    /**
     * Prepended to event names in trackWebAnalyticsEvent, so web events stay apart from native
     * ones.
     */
    private const val WebEventPrefix = "SEW_"
    private const val CountryUnknown = "unknown"
    private const val CarrierUnknown = "unknown"
    private const val AmountUnknown = "unknown"
    /**
     * Returned when an interstitial has no supplier id, and also by valueOrUnknown for Branch keys
     * that are absent or empty.
     */
    private const val InterstitialUnknown = "unknown"
    /**
     * Shared key names, so Firebase, Appboy and AppsFlyer all receive interstitial events with the
     * same property names.
     */
    private const val InterstitialTriggerKey = "trigger"
    private const val InterstitialSupplierKey = "supplier"
    private const val InterstitialErrorKey = "error"

    /**
     * Cached SDK instance. getAppboy fills it lazily and disableAppBoy clears it, so the next
     * enable fetches a fresh instance.
     */
    private var appboy: Appboy? = null
    /**
     * Raw stored flag, starting false. Gates should call isAppboyEnabled(), which also applies the
     * tracking setting and the logged-out feature flag.
     */
    private var isAppboyEnabled = false
    /**
     * Makes setupActivityListeners register the lifecycle listener at most once. Nothing here
     * resets it.
     */
    private var appBoyActivityListenersActive = false
    /**
     * Used to skip repeat balance writes in updateUserAfterburnerBalance. logout resets it to
     * null, so the next user's first balance is always sent.
     */
    private var lastTrackedAfterburnerBalance: Double? = null
    /**
     * Last earn error state that was sent. trackEarnTabDisabledIfNeeded sends only when this
     * changes. The three per-network helpers read it back, so it must be assigned before they run.
     */
    private var lastTrackedEarnErrorState: EarnErrorUtil.ErrorState? = null

    /**
     * Runs on first access to the object. It starts the background advertising id lookup and
     * subscribes to EventBus, so no network notification reaches this object before some other
     * code touches it.
     */
    init {
        updateAdvertisementId()
        registerNotifications()
    }

    /**
     * Stays empty until the background lookup writes it. It keeps its old value if the lookup
     * throws, and it is written from a worker thread.
     */
    var advertisementId: String = ""

    /**
     * Startup entry point. The Branch instance is created whatever the tracking setting says, and
     * enOrDisableTrackingServices later switches its tracking on or off. Appboy starts only if
     * tracking and Appboy are enabled and it is not already running.
     */
    fun initTrackingNetworks(context: Context) {
        initBranchIo(context)
        initAppBoyIfEnabled(context)
        UserRatingManager.initUserRatingFramework(context)
    }

    /**
     * Forwards app start to UserRatingManager only while tracking is on.
     */
    fun applicationStarted() {
        if (!isTrackingEnabled()) return
        UserRatingManager.applicationStarted()
    }

    /**
     * Re-identifies the current user with Appboy and SharingManager. updateAppboy has its own
     * enable checks, so when Appboy is off only SharingManager is updated.
     */
    fun updateUserForOfferwallsAndReferrals() {
        val ctx = CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        updateAppboy(ctx)
        SharingManager.identifyUser()
    }

    /**
     * EventBus throws if the same subscriber registers twice, so a repeated call is a no-op.
     */
    private fun registerNotifications() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Creates the Branch singleton that the Branch.getInstance() calls elsewhere in this object
     * use.
     */
    private fun initBranchIo(context: Context) {
        Branch.getAutoInstance(context)
    }

    /**
     * Skips when tracking or Appboy is off, or when appBoyRunning is already true, so the
     * receivers are not switched on again.
     */
    private fun initAppBoyIfEnabled(context: Context) {
        val isTrackingDisabled = isTrackingEnabled().not()
        val isAppboyDisabled = isAppboyEnabled().not()
        if (isTrackingDisabled || isAppboyDisabled || appBoyRunning) return
        initAppboy(context)
    }

    /**
     * Tapjoy session hook. A null activity or disabled tracking makes this a no-op, and the same
     * holds for onActivityStop.
     */
    fun onActivityStart(activity: Activity?) {
        if (activity == null) return
        if (isTrackingEnabled()) {
            Tapjoy.onActivityStart(activity)
        }
    }

    fun onActivityStop(activity: Activity?) {
        if (activity == null) return
        if (isTrackingEnabled()) {
            Tapjoy.onActivityStop(activity)
        }
    }

    /**
     * Reverse of disableAppBoy: it switches on both push receiver components, enables the SDK and
     * marks it running. DONT_KILL_APP keeps the process alive while the component state changes.
     * It does not check the enable flags itself, so every caller must check them first.
     */
    private fun initAppboy(appContext: Context) {
        val componentPush = ComponentName(appContext, BrazePushReceiver::class.java)
        val pmPush = appContext.packageManager
        pmPush.setComponentEnabledSetting(componentPush, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        val componentBroadcast = ComponentName(appContext, AppboyBroadcastReceiver::class.java)
        val pmBroadcast = appContext.packageManager
        pmBroadcast.setComponentEnabledSetting(componentBroadcast, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)

        // Undoes an earlier disableSdk. The instance is still fetched lazily later through
        // getAppboy.
        Appboy.enableSdk(appContext)

        // If Appboy was not running before, the setter refreshes news items here.
        appBoyRunning = true
    }

    fun didShowPrivacyOnboarding() = SettingsManager.getDidShowPrivacyOnboarding()

    fun setDidShowPrivacyOnboarding(didShowPrivacyOnboarding: Boolean) {
        SettingsManager.setDidShowPrivacyOnboarding(didShowPrivacyOnboarding)
    }

    /**
     * Read fresh on every call, so a change in SettingsManager takes effect on the next tracking
     * call.
     */
    fun isTrackingEnabled() = SettingsManager.isTrackingEnabled

    /**
     * Checked in order: tracking off always gives false. With the BrazeLoggedOutInitialisation
     * feature enabled and no logged-in user, the result is true regardless of the stored flag;
     * otherwise it is the stored flag. Example: tracking on, feature on, logged out, flag false
     * gives true; the same while logged in gives false.
     */
    fun isAppboyEnabled() = if (!isTrackingEnabled()) false else {
        if (getBrazeLoggedOutInitialisation() && !AuthenticationManager.isLoggedIn) {
            true
        } else {
            isAppboyEnabled
        }
    }

    /**
     * Stores the flag only. It neither starts the SDK nor identifies the user; the two-argument
     * overload does both.
     */
    fun setAppboyEnabled(isAppboyEnabled: Boolean) {
        this.isAppboyEnabled = isAppboyEnabled
    }

    /**
     * A null isEnabled returns without change. The effective state is read before the new flag is
     * stored, so the SDK is started and the user identified only on a change from effectively off
     * to on. Passing false only stores the flag; disableAppBoy does the teardown.
     */
    fun setAppboyEnabled(ctx: Context?, isEnabled: Boolean?) {
        val context = ctx ?: CoreProvider.AppContext()
        isEnabled ?: return
        val currentState = isAppboyEnabled()
        isAppboyEnabled = isEnabled
        if (currentState.not() && isEnabled) {
            initAppboy(context)
            updateAppboy(context)
        }
    }

    // Sets the tracking setting on all trackers
    fun setTrackingEnabled(context: Context?, trackingEnabled: Boolean) {
        // When switching off, the disabled event is sent before the setting is stored. Once the
        // setting is false, the Appboy gates would drop that event.
        val tmpContext = context ?: CoreProvider.AppContext()
        if (trackingEnabled.not()) trackTrackingEnabled(trackingEnabled, tmpContext)

        // Stored at once, so every gate sees the new value immediately; the SDK toggling happens
        // after the delay.
        SettingsManager.isTrackingEnabled = trackingEnabled
        // TODO: Refactor it by creating an observer to the tracking setting instead of waiting 3 seconds
        Handler().postDelayed({
            enOrDisableTrackingServices(tmpContext)
            // The enabled event is sent only after the services are switched back on. It re-reads
            // the setting instead of using trackingEnabled, so a reversal inside the delay sends
            // nothing.
            if (isTrackingEnabled()) {
                trackTrackingEnabled(isTrackingEnabled(), tmpContext)
            }
        }, 3000)
    }

    /**
     * If Appboy is disabled at the time of the call, nothing is registered and the flag stays
     * false, so a later call can register the listener.
     */
    fun setupActivityListeners(application: Application) {
        if (appBoyActivityListenersActive) return
        if (!isAppboyEnabled()) return

        application.registerActivityLifecycleCallbacks(AppboyLifecycleCallbackListener())
        appBoyActivityListenersActive = true
    }

    /**
     * Returns null whenever isAppboyEnabled() is false, even if an instance is cached. Otherwise
     * it returns the cached instance, creating it on first use. After disableAppBoy clears the
     * cache, the next enabled call creates it again.
     */
    @Suppress("SameParameterValue")
    fun getAppboy(context: Context): Appboy? {
        if (isAppboyEnabled().not()) return null
        if (appboy == null) {
            // We only want to get a reference to appboy when it is enabled and initiated
            appboy = Appboy.getInstance(context)
        }
        return appboy
    }

    /** User Stuff **/
    fun updateAccountSettings(settings: AccountSettings, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        // A null trackingEnabled leaves tracking untouched, and an equal value returns too.
        // setTrackingEnabled, with its tracking event and delayed toggle, therefore runs only on a
        // real change.
        val isEnabled = settings.trackingEnabled ?: return
        if (isTrackingEnabled() == isEnabled) return
        setTrackingEnabled(ctx, isEnabled)
    }

    /**
     * Writes the eSIM attribute only when tracking and Appboy are on, the SDK and current user
     * exist, and esimSupported is non-null.
     */
    fun updateEsimSupportedDevice(esimSupported: Boolean?, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        if (!isAppboyEnabled()) return
        val appboy = getAppboy(ctx)
        if (appboy == null) {
            TDLog.w("Appboy null")
            return
        }
        val appboyUser = appboy.currentUser
        if (appboyUser == null) {
            TDLog.w("AppboyUser null")
            return
        }
        // The elvis return inside the argument exits before setCustomUserAttribute is called, so a
        // null value never reaches the SDK.
        appboyUser.setCustomUserAttribute("eSIMSupportedDevice", esimSupported ?: return)
    }

    /**
     * Copies balance.amount into a custom user attribute. A missing SDK, user or balance logs a
     * warning and returns without writing.
     */
    fun updateUserBalance(balance: DentToken?, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        if (!isAppboyEnabled()) return
        val appboy = getAppboy(ctx)
        if (appboy == null) {
            TDLog.w("Appboy null")
            return
        }
        val appboyUser = appboy.currentUser
        if (appboyUser == null) {
            TDLog.w("Appboy current user null")
            return
        }
        balance ?: run {
            TDLog.w("Balance null")
            return
        }

        appboyUser.setCustomUserAttribute("DENTs", balance.amount)
    }

    /**
     * The incoming value is compared with the last sent value before null is turned into 0.0.
     * Example: last 5.0, new 5.0 is skipped; new null sends 0.0 and stores null; a second null is
     * then skipped. The value is stored even when the Appboy helper returns early, so it is not
     * resent once Appboy becomes available.
     */
    fun updateUserAfterburnerBalance(amount: Double?, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        if (amount == lastTrackedAfterburnerBalance) return
        updateUserAfterburnerBalanceWithAppboy(amount ?: 0.0, ctx)
        lastTrackedAfterburnerBalance = amount
    }

    /**
     * Runs AdvertisingIdClient in an AsyncTask, because that call must not run on the main thread.
     * Any exception is logged and advertisementId keeps its previous value.
     */
    private fun updateAdvertisementId() {
        // Fetches the advertising id in the background
        @Suppress("DEPRECATION")
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void): Void? {
                try {
                    advertisementId = AdvertisingIdClient.getAdvertisingIdInfo(CoreProvider.AppContext()).id
                } catch (e: Exception) {
                    TDLog.ex(e)
                }
                return null
            }
        }.execute()
    }

    /**
     * Switches Appboy to one fixed id shared by every logged-out session. Unlike getAppboy, it
     * calls Appboy.getInstance directly without checking the enable flags.
     */
    internal fun changeToLoggedOutAppboyUser(context: Context) {
        val appboy = Appboy.getInstance(context)
        appboy.changeUser("logged_out_user")
    }

    /**
     * Clears the balance record so the next login's balance is sent, logs out of Branch, then
     * marks the Appboy user as logged out.
     */
    fun logout() {
        lastTrackedAfterburnerBalance = null
        Branch.getInstance().logout()
        logoutAppboy()
    }

    /**
     * Does nothing beyond a warning when getAppboy returns null, which includes any time Appboy is
     * disabled.
     */
    private fun logoutAppboy() {
        val ctx = CoreProvider.AppContext()
        val appboy = getAppboy(ctx) ?: run {
            TDLog.w("Appboy null")
            return
        }
        // The attribute write and flush run before changeUser, so isLoggedIn=false and any pending
        // data go to the departing user and not to the shared logged-out id.
        ThreadUtil.runOnMainThread {
            appboy.currentUser?.setCustomUserAttribute("isLoggedIn", false)
            appboy.requestImmediateDataFlush()
            changeToLoggedOutAppboyUser(ctx)
        }
    }

    /**
     * Copies name and email from the account onto the current Appboy user. A null account or
     * disabled SDK skips the update, and a null current user makes each setter a no-op.
     */
    fun updateUserData(account: Account?, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        account ?: return

        val appboy = getAppboy(ctx)
        if (appboy == null || !isAppboyEnabled()) return
        val appboyUser = appboy.currentUser
        appboyUser?.setFirstName(account.firstName)
        appboyUser?.setLastName(account.lastName)
        appboyUser?.setEmail(account.email)
    }

    // Updates the tracker when the user context changes and in order to initialise the context
    fun updateAppboy(context: Context?) {
        // A null context returns before any check; callers wanting the app context must pass it.
        context ?: return
        if (!isTrackingEnabled()) return
        if (!isAppboyEnabled()) return
        val userId = AuthenticationManager.userId
        val appboy = getAppboy(context)
        if (appboy == null) {
            TDLog.w("Appboy null")
            return
        }
        // A logged-in userId becomes the Appboy user and is flagged isLoggedIn=true. Without one,
        // the shared logged-out user is selected.
        if (userId != null) {
            appboy.changeUser(userId)
            appboy.currentUser?.setCustomUserAttribute("isLoggedIn", true)
        } else {
            changeToLoggedOutAppboyUser(context)
        }
        // Push registration runs on the IO dispatcher in a new CoroutineScope that nothing
        // cancels. It reads the token when the coroutine runs, and that token may be null.
        CoroutineScope(Dispatchers.IO).launch {
            appboy.registerAppboyPushMessages(getCurrentPushToken())
        }
    }

    internal fun getCurrentPushToken(): String? {
        return PushNotificationManager.currentPushToken
    }

    /**
     * Passes Appboy's install tracking id to AppsFlyer as additional data under customData. Only
     * isAppboyEnabled() is checked, and the instance comes from Appboy.getInstance directly, not
     * from getAppboy.
     */
    fun trackAppBoyIdIntoAppsFlyer(context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isAppboyEnabled()) return
        val appBoyId = Appboy.getInstance(ctx).installTrackingId
        val map = HashMap<String, Any>()
        map["customData"] = appBoyId
        AppsFlyerLib.getInstance().setAdditionalData(map)
    }

    /** Tracking Settings **/
    fun resetTrackingEnabled(context: Context?) {
        // Forces tracking back on through setTrackingEnabled, including its delayed toggle of the
        // services.
        setTrackingEnabled(context ?: CoreProvider.AppContext(), true)
    }

    /**
     * Reverse of initAppboy: it disables the SDK, marks it not running (refreshing news items if
     * it was running), disables both receiver components and drops the cached instance. A later
     * getAppboy must then fetch the instance again.
     */
    private fun disableAppBoy(context: Context) {
        Appboy.disableSdk(context)
        TrackingManager.appBoyRunning = false
        val componentPush = ComponentName(context, BrazePushReceiver::class.java)
        val pmPush = context.packageManager
        pmPush.setComponentEnabledSetting(componentPush, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        val componentBroadcast = ComponentName(context, AppboyBroadcastReceiver::class.java)
        val pmBroadcast = context.packageManager
        pmBroadcast.setComponentEnabledSetting(componentBroadcast, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        appboy = null
    }

    /**
     * Applies the current setting to each SDK. Branch and AppsFlyer take a disable flag, so they
     * get the negated value, while Firebase takes an enabled flag.
     */
    private fun enOrDisableTrackingServices(context: Context) {
        val shouldTrack = isTrackingEnabled()

        /** Disable or enable third party tracking services **/

        // Disable/Enable Branch
        Branch.getInstance().disableTracking(shouldTrack.not())

        // Disable/Enable AppsFlyer
        AppsFlyerLib.getInstance().stopTracking(shouldTrack.not(), context)

        // Disable/Enable FireBase
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(shouldTrack)

        // Disable/Enable Appboy
        setAppboyEnabled(context, shouldTrack)
        // When tracking is off, setAppboyEnabled has just stored false and this call tears the SDK
        // down. When tracking is on, setAppboyEnabled starts and identifies Appboy only if it was
        // effectively off before.
        if (shouldTrack.not()) {
            TDLog.i("Disable AppBoy")
            disableAppBoy(context)
        }
    }
    /**
     * A feature availability change can flip the logged-out Appboy flag. Appboy is started if it
     * is now enabled, and torn down when that flag is off and no user is logged in. An
     * authentication change re-identifies the Appboy user.
     */
    private fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        when(notification.name) {
            APIManager.NetworkNotification.Name.FEATURE_AVAILABILITY_CHANGED -> {
                val context = CoreProvider.AppContext()
                initAppBoyIfEnabled(context)
                if (getBrazeLoggedOutInitialisation().not() && AuthenticationManager.isLoggedIn.not()) {
                    TDLog.i("Disable AppBoy")
                    disableAppBoy(context)
                }
            }
            APIManager.NetworkNotification.Name.AUTHENTICATION_CHANGED -> {
                updateAppboy(CoreProvider.AppContext())
            }
            else -> {}
        }
    }

    /**
     * Returns a new list on each call. onNetworkNotification ignores any name not in it.
     */
    fun getRegisteredNetworkNotifications() = mutableListOf(
        APIManager.NetworkNotification.Name.FEATURE_AVAILABILITY_CHANGED,
        APIManager.NetworkNotification.Name.AUTHENTICATION_CHANGED
    )

    /**
     * Delivered on the main thread. Notifications without a name are dropped, and the loop stops
     * at the first match, so the handler runs at most once per notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {
        val notificationName = notification.name ?: return
        for (registeredNotification in getRegisteredNetworkNotifications()) {
            if (notificationName == registeredNotification) {
                onRegisteredNetworkNotification(notification)
                break
            }
        }

    }

    /**
     * True only for an exact Enabled result; every other result counts as off.
     */
    private fun getBrazeLoggedOutInitialisation() = FeatureAvailabilityManager.isFeatureAvailable(
        FeatureAvailabilityType.BrazeLoggedOutInitialisation) == FeatureAvailabilityResult.Enabled

    /** Tracking **/

    /** Purchase Tracking **/
    fun trackFiatPurchaseCompleted(offerMetaData: TokenOfferPurchaseMetadata?, packageItem: PackageItem?, context: Context?) {
        // Only fiat purchases are reported. Missing metadata, a missing price or a non-fiat price
        // type logs a warning and returns before any network is called.
        if (!isTrackingEnabled()) return

        offerMetaData ?: run {
            TDLog.w("Tracking of fiat payment failed, because metadata was null")
            return
        }

        val unwrappedBillingPrice = offerMetaData.billingPrice
        if (unwrappedBillingPrice == null || unwrappedBillingPrice.type != Currency.CurrencyType.FIAT_MONEY) {
            TDLog.w("Tracking of fiat payment failed, because billing price type is not fiat")
            return
        }

        // The item description is the SKU if present, otherwise the package ticker; with neither,
        // nothing is tracked.
        val unwrappedItemDescription = offerMetaData.sku ?: packageItem?.ticker ?: run {
            TDLog.w("Tracking of fiat payment failed, could not define an item description for the product purchased")
            return
        }

        // A missing asset is sent as an empty category instead of cancelling the event.
        val itemType = offerMetaData.asset ?: ""
        val cost = unwrappedBillingPrice.amount
        val costCurrencyCode = unwrappedBillingPrice.currencyCode
        val ctx = context ?: CoreProvider.AppContext()

        // All three networks get the same description, price and currency. Only the Appboy call
        // also requires Appboy to be enabled.
        trackFiatPurchaseCompletedWithAppboy(unwrappedItemDescription, costCurrencyCode, cost, ctx)
        trackFiatPurchaseCompletedWithFirebase(unwrappedItemDescription, itemType, cost, costCurrencyCode, ctx)
        trackFiatPurchaseCompletedWithAppsFlyer(unwrappedItemDescription, itemType, cost, costCurrencyCode, ctx)
    }

    /**
     * Appboy's purchase call takes a BigDecimal. BigDecimal(Double) keeps the double's exact
     * binary value, not its shortest decimal text.
     */
    private fun trackFiatPurchaseCompletedWithAppboy(itemDescription: String, currencyCode: String?, price: Double, context: Context) {
        if (!isAppboyEnabled()) return
        val appboy = getAppboy(context) ?: return
        appboy.logPurchase(itemDescription, currencyCode, BigDecimal(price))
    }

    private fun trackFiatPurchaseCompletedWithFirebase(itemDescription: String,
                                                       itemType: String,
                                                       price: Double,
                                                       currencyCode: String?,
                                                       context: Context) {
        // A random UUID is generated on each call, so two reports of the same purchase get
        // different transaction ids.
        val transactionId = UUID.randomUUID().toString()
        val itemBundle = Bundle()
        itemBundle.putString("item_name", itemDescription)
        itemBundle.putString("item_category", itemType)
        itemBundle.putDouble("price", price)
        itemBundle.putString("currency", currencyCode)
        val items = arrayOf<Parcelable>(itemBundle)

        val bundle = Bundle()
        bundle.putString("transaction_id", transactionId)
        bundle.putString("currency", currencyCode)
        bundle.putDouble("value", price)
        bundle.putParcelableArray("items", items)

        // Adds login state, balance and campaign keys to the bundle, as every Firebase event here
        // with a bundle does.
        appendDefaultParameters(bundle)

        FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle)
    }

    /**
     * Reports a quantity of 1 and puts the price into both af_price and af_revenue, so revenue
     * equals the unit price.
     */
    private fun trackFiatPurchaseCompletedWithAppsFlyer(itemDescription: String,
                                                        itemType: String,
                                                        price: Double,
                                                        currencyCode: String?,
                                                        context: Context) {
        val map = HashMap<String, Any?>()
        map["af_content_id"] = itemDescription
        map["af_content_type"] = itemType
        map["af_quantity"] = 1
        map["af_price"] = price
        map["af_revenue"] = price
        map["af_currency"] = currencyCode
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", map)
    }

    /** Deposit Tracking **/
    fun trackAfterburnerDeposit(context: Context, depositValue: Double) {
        // The deposit amount reaches Firebase only, cut to a Long (12.9 becomes 12). Appboy and
        // AppsFlyer receive only the event name.
        if (!isTrackingEnabled()) return

        // Track event with Firebase
        trackEventWithFirebase("LoyaltyDeposit", "", "", depositValue.toLong(), context,
            false)
        // Track event with Appboy
        appboyLogCustomEvent(context, "LoyaltyDeposit")
        // Track event with AppsFlyer
        AppsFlyerLib.getInstance().trackEvent(context, "LoyaltyDeposit", null)
    }

    /** Withdrawal Tracking **/
    fun trackAfterburnerWithdrawal(context: Context, withdrawValue: Double) {
        // Same shape as the deposit event: only Firebase gets the amount, cut to a Long.
        if (!isTrackingEnabled()) return

        // Track event with Firebase
        trackEventWithFirebase("LoyaltyWithdrawal", "", "", withdrawValue.toLong(), context,
            false)
        // Track event with Appboy
        appboyLogCustomEvent(context, "LoyaltyWithdrawal")
        // Track event with AppsFlyer
        AppsFlyerLib.getInstance().trackEvent(context, "LoyaltyWithdrawal", null)
    }

    /** Card Sharing Tracking **/
    fun trackAfterburnerSharedCard(context: Context) {
        // A share has no amount, so Firebase gets value 0 with empty action and label.
        if (!isTrackingEnabled()) return

        // Track event with Firebase
        trackEventWithFirebase("SharedCard", "", "", 0, context,
            false)
        // Track event with Appboy
        appboyLogCustomEvent(context, "SharedCard")
        // Track event with AppsFlyer
        AppsFlyerLib.getInstance().trackEvent(context, "SharedCard", null)
    }

    /** Interstitial tracking **/
    fun trackInterstitialDisplayed(context: Context?, interstitial: Interstitial) {
        // Tracking is checked again in trackInterstitialImpression and in each per-network helper,
        // so turning it off at any point stops the event.
        if (!isTrackingEnabled()) return
        trackInterstitialImpression(context, "InterstitialDisplayed", interstitial)
    }

    fun trackInterstitialClosed(context: Context?, interstitial: Interstitial) {
        if (!isTrackingEnabled()) return
        trackInterstitialImpression(context, "InterstitialClosed", interstitial)
    }

    fun trackInterstitialLoadFailed(
        context: Context?,
        interstitial: Interstitial,
        error: AdFailedError?
    ) {
        // Only load failures carry an error. A null AdFailedError leaves the error key out on all
        // three networks.
        if (!isTrackingEnabled()) return
        trackInterstitialImpression(context, "InterstitialLoadFailed", interstitial,
            error?.rawValue)
    }

    /**
     * Works out the trigger's raw value and the supplier id once, using 'unknown' when there is no
     * supplier, and passes the same strings to every network.
     */
    private fun trackInterstitialImpression(
        context: Context?,
        eventName: String,
        interstitial: Interstitial,
        error: String? = null
    ) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return

        val trigger = interstitial.trigger.rawTrigger
        val supplier = interstitial.supplier?.id ?: InterstitialUnknown
        trackInterstitialImpressionWithFirebase(ctx, eventName, supplier, trigger, error)
        trackInterstitialImpressionWithAppboy(ctx, eventName, supplier, trigger, error)
        trackInterstitialImpressionWithAppsFlyer(ctx, eventName, supplier, trigger, error)
    }

    private fun trackInterstitialImpressionWithFirebase(
        context: Context,
        eventName: String,
        supplier: String,
        trigger: String,
        error: String? = null
    ) {
        if (!isTrackingEnabled()) return

        val bundle = Bundle()
        bundle.putString(InterstitialTriggerKey, trigger)
        bundle.putString(InterstitialSupplierKey, supplier)
        // The error key is written only when an error exists, so display and close events carry
        // two interstitial keys and load failures carry three.
        if (error != null)
            bundle.putString(InterstitialErrorKey, error)

        appendDefaultParameters(bundle)

        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    /**
     * Uses the properties overload of appboyLogCustomEvent, which does not set the
     * Tracking_Enabled user attribute that the name-only overload sets.
     */
    private fun trackInterstitialImpressionWithAppboy(
        context: Context,
        eventName: String,
        supplier: String,
        trigger: String,
        error: String? = null
    ) {
        if (!isTrackingEnabled()) return

        val properties = AppboyProperties()
        properties.addProperty(InterstitialTriggerKey, trigger)
        properties.addProperty(InterstitialSupplierKey, supplier)
        if (error != null)
            properties.addProperty(InterstitialErrorKey, error)

        appboyLogCustomEvent(context, eventName, properties)
    }

    /**
     * Same keys as the Firebase bundle, but without the default login, balance and campaign
     * parameters.
     */
    private fun trackInterstitialImpressionWithAppsFlyer(
        context: Context,
        eventName: String,
        supplier: String,
        trigger: String,
        error: String? = null
    ) {
        if (!isTrackingEnabled()) return

        val map = HashMap<String, Any>()
        map[InterstitialTriggerKey] = trigger
        map[InterstitialSupplierKey] = supplier
        if (error != null)
            map[InterstitialErrorKey] = error

        AppsFlyerLib.getInstance().trackEvent(context, eventName, map)
    }

    /** Web view tracking **/
    fun trackWebPageImpression(pageName: String, activity: Activity?) {
        // Passes processPageName=false, so the SV_ prefix and 40-character cut are skipped. No
        // className is given, so no Firebase screen is set.
        trackPageImpression(WebPagePrefix + pageName, activity, null, false)
    }

    /**
     * No tracking check of its own. The Firebase and Appboy calls check the setting, while the
     * AppsFlyer call is made directly.
     */
    fun trackWebAnalyticsEvent(context: Context,
                               eventName: String,
                               actionName: String? = null,
                               label: String? = null,
                               value: Long? = null) {
        // For example, eventName "Login" becomes SEW_Login on all three networks.
        val webEventName = WebEventPrefix + eventName

        // Track event with Firebase
        trackEventWithFirebase(webEventName, actionName ?: "", label ?: "", value ?: 0, context, false)
        // Track event with Appboy
        appboyLogCustomEvent(context, webEventName)
        // Track event with AppsFlyer
        AppsFlyerLib.getInstance().trackEvent(context, webEventName, null)
    }

    /**
     * Reports only the email override, as an empty string when it is absent; no other payload
     * field is sent.
     */
    fun trackSupportRequestEvent(ctx: Context?, payload: SendSupportEmailPayload) {
        if (!isTrackingEnabled()) return
        val context = ctx ?: CoreProvider.AppContext()
        val recipient = payload.emailOverride ?: ""

        // Track event with Firebase
        trackSupportRequestWithFirebase(context, "SupportRequest", recipient)
        // Track event with Appboy
        trackSupportRequestWithAppboy(context, "SupportRequest", recipient)
        // Track event with AppsFlyer
        trackSupportRequestWithAppsFlyer(context, "SupportRequest", recipient)
    }
        /**
         * Writes the vault amount as a custom attribute. A disabled flag, missing SDK or missing
         * user returns with at most a warning, and the caller still records the amount as sent.
         */
        private fun updateUserAfterburnerBalanceWithAppboy(amount: Double, ctx: Context) {
            if (!isAppboyEnabled() || !isTrackingEnabled()) return
            val appboy = getAppboy(ctx) ?: run {
                TDLog.w("Appboy null")
                return
            }
            val appboyUser = appboy.currentUser ?: run {
                TDLog.w("Appboy current user null")
                return
            }
            appboyUser.setCustomUserAttribute(
                "AmountOfDentInVault",
                amount
            )
        }

        /**
         * The action name becomes the property key and the country its value, for example
         * CountryClicked to All.
         */
        private fun trackCountryClickedWithAppboy(context: Context,
                                                  eventName: String,
                                                  actionName: String,
                                                  country: String) {
            val properties = AppboyProperties()
            properties.addProperty(actionName, country)

            // Track event with Appboy
            appboyLogCustomEvent(context, eventName, properties)
        }

        /**
         * Builds the name from the runtime class's simple name with Activity and Fragment removed.
         * For example, SettingsFragment gives Settings, or SV_Settings with the prefix.
         */
        private fun pageImpressionNameForObject(uiObject: Any, addPrefix: Boolean): String {
            val simpleName = uiObject.javaClass.simpleName
            val pageName = extractPageName(simpleName)
            return if (addPrefix) TrackingManager.pageImpressionEventName(
                pageName
            ) else pageName
        }

        /**
         * Adds SV_ and keeps at most 40 characters, logging an error when it cuts. A 37-character
         * page name gives exactly 40 and is kept; a 38-character one loses its last character.
         */
        private fun pageImpressionEventName(pageName: String): String {
            var eventName = "SV_$pageName"
            if (eventName.length > 40) {
                val shortenedEventName = eventName.substring(0, 40)
                TDLog.e("Event name too long! Trimming $eventName to $shortenedEventName")
                eventName = shortenedEventName
            }
            return eventName
        }

        /**
         * These overloads add the SV_ prefix by default; pass false to get the bare page name.
         */
        fun pageImpressionNameForFragment(fragment: Fragment): String {
            return TrackingManager.pageImpressionNameForFragment(fragment,true)
        }

        fun pageImpressionNameForFragment(fragment: Fragment, addPrefix: Boolean): String {
            return TrackingManager.pageImpressionNameForObject(fragment,addPrefix)
        }

        fun pageImpressionNameForActivity(activity: Activity): String {
            return TrackingManager.pageImpressionNameForActivity(activity,true)
        }

        fun pageImpressionNameForActivity(activity: Activity, addPrefix: Boolean): String {
            return TrackingManager.pageImpressionNameForObject(activity, addPrefix)
        }

        /**
         * The URL goes to Firebase as label under action Url and to Appboy as a property.
         * AppsFlyer receives nothing for this event.
         */
        fun trackShareApp(url: String, context: Context?) {
            val ctx = context ?: CoreProvider.AppContext()
            if (!isTrackingEnabled()) return
            // Track event with Firebase
            trackEventWithFirebase("ShareApp", "Url", url, 0L, ctx, false)

            // Track Event with Appboy
            val appboyProperties = AppboyProperties()
            appboyProperties.addProperty("Url", url)
            appboyLogCustomEvent(ctx, "ShareApp", appboyProperties)
        }

        private fun trackSupportRequestWithFirebase(context: Context,
                                                    eventName: String,
                                                    eMailRecipient: String) {
            if (!isTrackingEnabled()) return
            val bundle = Bundle()
            bundle.putString("recipient", eMailRecipient)

            appendDefaultParameters(bundle)

            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        }

        /**
         * Checks only the Appboy flag, which already requires tracking; appboyLogCustomEvent
         * checks it again.
         */
        private fun trackSupportRequestWithAppboy(context: Context,
                                                  eventName: String,
                                                  eMailRecipient: String) {
            if (!isAppboyEnabled()) return

            // Track Event with Appboy
            val appboyProperties = AppboyProperties()
            appboyProperties.addProperty("recipient", eMailRecipient)
            appboyLogCustomEvent(context, eventName, appboyProperties)
        }

        private fun trackSupportRequestWithAppsFlyer(context: Context,
                                                     eventName: String,
                                                     eMailRecipient: String) {
            if (!isTrackingEnabled()) return
            val map = HashMap<String, Any>()
            map["recipient"] = eMailRecipient
            AppsFlyerLib.getInstance().trackEvent(context, eventName, map)
        }

        /**
         * A null sale or price drops the event. Otherwise the placed-for-sale action goes to three
         * helpers, and each formats size and validity itself.
         */
        fun trackPackageSale(context: Context?,
                             packageSale: PackageSale?,
                             selectedPrice: Double?) {
            val ctx = context ?: CoreProvider.AppContext()
            packageSale ?: return
            selectedPrice ?: return

            trackPackageEventWithFirebase(ctx, "MarketPlace", "packagePlacedForSale", packageSale, selectedPrice)
            trackPackageEventWithAppboy(ctx, "MarketPlace", "packagePlacedForSale", packageSale, selectedPrice)
            trackPackageEventWithAppsFlyer(ctx, "MarketPlace", "packagePlacedForSale", packageSale, selectedPrice)
        }

        /**
         * A missing price is reported as -1.0 instead of skipping the event, so cancellations are
         * always sent; Firebase then gets value -1.
         */
        fun trackPackageSaleCanceled(context: Context?, packageSale: PackageSale, selectedPrice: Double?) {
            val ctx = context ?: CoreProvider.AppContext()
            trackPackageEventWithFirebase(ctx, "MarketPlace", "packagePlacementCanceled", packageSale, selectedPrice ?: -1.0)
            trackPackageEventWithAppboy(ctx, "MarketPlace", "packagePlacementCanceled", packageSale, selectedPrice ?: -1.0)
            trackPackageEventWithAppsFlyer(ctx, "MarketPlace", "packagePlacementCanceled", packageSale, selectedPrice ?: -1.0)
        }

        /**
         * Stricter than the other two networks: a null or empty size or validity drops the whole
         * event, while Appboy and AppsFlyer just leave that key out.
         */
        private fun trackPackageEventWithFirebase(context: Context,
                                                  eventName: String,
                                                  actionName: String,
                                                  packageSale: PackageSale,
                                                  selectedPrice: Double) {
            if (!isTrackingEnabled()) return

            // Cut to a Long, so 4.99 is sent to Firebase as 4; Appboy and AppsFlyer receive the
            // full Double.
            val price = selectedPrice.toLong()

            val packageSaleSize = packageSaleSizeValidityUnlocalized(packageSale) ?: return
            if (packageSaleSize.isEmpty()) return
            val packageSaleValidity = packageSaleValidityUnlocalized(packageSale, context) ?: return
            if (packageSaleValidity.isEmpty()) return
            // All spaces are removed from the labels, so a size string "1.5 GB" is sent as
            // "1.5GB".
            val labelSize = packageSaleSize.replace(" ", "")
            val labelValidity = packageSaleValidity.replace(" ", "")
            val bundle = Bundle()
            bundle.putString("volume", labelSize)
            bundle.putString("action", actionName)
            bundle.putString("validity", labelValidity)
            bundle.putLong("value", price)

            appendDefaultParameters(bundle)

            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        }

        /**
         * Size is stored under the action name key, such as packagePlacedForSale, while validity,
         * isDefaultPrice and price use fixed keys. The gate is in appboyLogCustomEvent.
         */
        private fun trackPackageEventWithAppboy(context: Context,
                                                eventName: String,
                                                actionName: String,
                                                packageSale: PackageSale,
                                                selectedPrice: Double) {
            // Track Event with Appboy
            val appboyProperties = AppboyProperties()
            val packageSaleSize = packageSaleSizeValidityUnlocalized(packageSale)
            val packageSaleValidity = packageSaleValidityUnlocalized(packageSale, context)
            if (packageSaleValidity != null && packageSaleValidity.isNotEmpty()) appboyProperties.addProperty("validity", packageSaleValidity)
            if (packageSaleSize != null && packageSaleSize.isNotEmpty()) appboyProperties.addProperty(actionName, packageSaleSize)
            val isDefaultPrice = isPackageSaleDefaultPrice(packageSale, selectedPrice)
            // isDefaultPrice is left out when there is no price recommendation.
            if (isDefaultPrice != null) appboyProperties.addProperty("isDefaultPrice", isDefaultPrice)
            appboyProperties.addProperty("price", selectedPrice)
            appboyLogCustomEvent(context, eventName, appboyProperties)
        }

        /**
         * Builds the same key set as the Appboy helper, in a map. There is no tracking check on
         * this path.
         */
        private fun trackPackageEventWithAppsFlyer(context: Context,
                                                   eventName: String,
                                                   actionName: String,
                                                   packageSale: PackageSale,
                                                   selectedPrice: Double) {
            // Track Event with AppsFlyer
            val map = HashMap<String, Any>()
            val packageSaleSize = packageSaleSizeValidityUnlocalized(packageSale)
            val packageSaleValidity = packageSaleValidityUnlocalized(packageSale, context)
            if (packageSaleValidity != null && packageSaleValidity.isNotEmpty()) map["validity"] = packageSaleValidity
            if (packageSaleSize != null && packageSaleSize.isNotEmpty()) map[actionName] = packageSaleSize
            val isDefaultPrice = isPackageSaleDefaultPrice(packageSale, selectedPrice)
            if (isDefaultPrice != null) map["isDefaultPrice"] = isDefaultPrice
            map["price"] = selectedPrice
            AppsFlyerLib.getInstance().trackEvent(context, eventName, map)
        }

        /**
         * A null reward still produces the event, with empty amount, unit and name.
         */
        fun trackRedeemCodeSuccessEvent(context: Context?, reward: RewardItem.Reward?, fromDeeplink: Boolean = false) {
            if (!isTrackingEnabled()) return
            val ctx = context ?: CoreProvider.AppContext()
            val rewardAmount = reward?.displaySize ?: ""
            val rewardUnit = reward?.displayUnit?: ""
            val rewardName = reward?.caption ?: ""
            trackRedeemCodeSuccessWithFirebase(ctx, "RedeemCodeSuccess", rewardAmount, rewardUnit, rewardName, fromDeeplink)
            trackRedeemCodeSuccessWithAppboy(ctx, "RedeemCodeSuccess", rewardAmount, rewardUnit, rewardName, fromDeeplink)
            trackRedeemCodeSuccessWithAppsFlyer(ctx, "RedeemCodeSuccess", rewardAmount, rewardUnit, rewardName, fromDeeplink)
        }

        private fun trackRedeemCodeSuccessWithFirebase(context: Context, eventName: String, amount: String, unit: String, name: String, fromDeeplink: Boolean) {
            if (!isTrackingEnabled()) return

            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("amount", amount)
            bundle.putString("unit", unit)
            bundle.putBoolean("deeplink", fromDeeplink)

            appendDefaultParameters(bundle)

            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
        }

        private fun trackRedeemCodeSuccessWithAppboy(context: Context, eventName: String, amount: String, unit: String, name: String, fromDeeplink: Boolean) {
            if (!isAppboyEnabled()) return

            val appboyProperties = AppboyProperties()
            appboyProperties.addProperty("name", name)
            appboyProperties.addProperty("amount", amount)
            appboyProperties.addProperty("unit", unit)
            appboyProperties.addProperty("deeplink", fromDeeplink)
            appboyLogCustomEvent(context, eventName, appboyProperties)
        }

        private fun trackRedeemCodeSuccessWithAppsFlyer(context: Context, eventName: String, amount: String, unit: String, name: String, fromDeeplink: Boolean) {
            if (!isTrackingEnabled()) return

            val map = HashMap<String, Any>()
            map["name"] = name
            map["amount"] = amount
            map["unit"] = unit
            map["deeplink"] = fromDeeplink
            AppsFlyerLib.getInstance().trackEvent(context, eventName, map)
        }

        /**
         * Returns null when there is no sale or no recommendation; otherwise an exact Double
         * comparison with the recommended default, so only an identical value counts as default.
         */
        private fun isPackageSaleDefaultPrice(packageSale: PackageSale?, selectedPrice: Double): Boolean? {
            packageSale ?: return null
            val priceRecommendation = packageSale.priceRecommendation ?: return null
            return priceRecommendation.defaultPrice == selectedPrice
        }

        /**
         * Joins DataPlanUtil's amount text, a space and the unit's value. Returns null if either
         * part is missing.
         */
        private fun packageSaleSizeValidityUnlocalized(packageSale: PackageSale): String? {
            val displayedSize = packageSale.displaySize ?: return null
            val displayedSizeUnit = packageSale.displaySizeUnit ?: return null
            return DataPlanUtil.amountString(displayedSize) + " " + displayedSizeUnit.value
        }

        /**
         * Three outcomes: null without a package item or data plan, an empty string when
         * DataPlanUtil.expires returns null, otherwise the amount, a space and the unit's enum
         * name. Every caller treats null and empty the same way.
         */
        private fun packageSaleValidityUnlocalized(packageSale: PackageSale, context: Context): String? {
            val packageItem = packageSale.packageItem ?: return null
            val dataPlan = packageItem.dataPlan ?: return null
            val formatedExpiring = DataPlanUtil.expires(dataPlan, context) ?: return ""
            return formatedExpiring.amount.toString() + " " + formatedExpiring.unitRaw.name
        }

        /**
         * Removes every occurrence, not just a suffix. For example, ActivityFeedFragment becomes
         * FeedFragment and then Feed.
         */
        private fun extractPageName(className: String): String {
            val strToCut = "Activity"
            var pageName = className.replace(strToCut, "")
            val strToCut2 = "Fragment"
            pageName = pageName.replace(strToCut2, "")
            return pageName
        }

        /**
         * Uses the stripped class name as the page name and the full simple name as the className
         * passed on to Firebase screen tracking.
         */
        fun trackPageImpression(activity: Activity?) {
            activity ?: return
            val simpleName = activity.javaClass.simpleName
            TrackingManager.trackPageImpression(
                this.extractPageName(
                    simpleName
                ), activity, activity.javaClass.simpleName
            )
        }

        fun trackPageImpression(fragment: Fragment) {
            val simpleName = fragment.javaClass.simpleName
            val pageName = extractPageName(simpleName)
            val className = fragment.javaClass.simpleName
            // A fragment not attached to an activity is skipped, since the activity supplies both
            // the context and the Firebase screen.
            val activity = fragment.activity ?: return
            trackPageImpression(pageName, activity, className)
        }

    /**
     * Only items backed by a Braze news card are counted. The impression is logged on the card
     * without checking the tracking setting.
     */
    fun trackNewsItemImpression(newsItem: NewsItem?) {
        newsItem ?: return
        val appBoyNewsCard = newsItem.brazeNewsCard ?: return
        appBoyNewsCard.logImpression()
    }

    /**
     * The click is logged on the card when one exists. A titled item also becomes a page
     * impression, so "Hello World" gives SV_NewsItem_Hello_World.
     */
    fun trackNewsItemOpened(newsItem: NewsItem?, activity: Activity?) {
        newsItem ?: return
        newsItem.brazeNewsCard?.logClick()
        val title = newsItem.title ?: return
        trackPageImpression("NewsItem_" + title.replace(" ", "_"), activity)
    }

    /**
     * Removes every dent_ and _url substring from the key. For example, dent_faq_url becomes
     * Websitefaq and then SV_Websitefaq.
     */
    fun trackWebsitePageImpression(keyName: String, activity: Activity?) {
        val pageName = keyName.replace("dent_", "").replace("_url", "")
        trackPageImpression("Website$pageName", activity)
    }

    // May be called with a `null` className as in the case of logging from a WebView
    @JvmOverloads
    fun trackPageImpression(pageName: String, activity: Activity?, className: String? = null, processPageName: Boolean = true) {
        // Sends one event name to Appboy, Branch, AppsFlyer, UserRatingManager and Firebase after
        // a single tracking check. processPageName adds the SV_ prefix and the 40-character cut.
        // Firebase screen tracking runs only when both className and an activity are given, with
        // className and the raw pageName passed to setCurrentScreen.
        val ctx: Context = activity ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        val fullEventName = if (processPageName) {
            pageImpressionEventName(pageName)
        } else {
            pageName
        }

        // Track event with AppBoy
        appboyLogCustomEvent(ctx, fullEventName)
        // Track event in Branch
        Branch.getInstance().userCompletedAction(fullEventName)
        // Track event in AppsFlyer
        AppsFlyerLib.getInstance().trackEvent(ctx, fullEventName, null)
        // Track for UserRating
        UserRatingManager.userTriggeredEvent(fullEventName)

        // Only track the variants with a non-null className
        if (className != null && activity != null) {
            // Track Page impression with Firebase
            FirebaseAnalytics.getInstance(ctx).setCurrentScreen(activity, className, pageName)
        }

        // Logged with null params, so this event carries none of the default parameters the other
        // Firebase events get.
        FirebaseAnalytics.getInstance(ctx).logEvent(fullEventName, null)
    }

    /**
     * No tracking check, because it reports the switch itself. setTrackingEnabled calls it before
     * storing false and after the services come back on. Only the Appboy leg is gated.
     */
    fun trackTrackingEnabled(isTrackingEnabled: Boolean, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        trackTrackingEnabledWithFirebase(isTrackingEnabled, ctx)
        trackTrackingEnabledWithAppBoy(isTrackingEnabled, ctx)
        trackTrackingEnabledWithAppsFlyer(isTrackingEnabled, ctx)
    }

    private fun trackTrackingEnabledWithFirebase(isTrackingEnabled: Boolean, context: Context) {
        val bundle = Bundle()
        bundle.putBoolean("enabled", isTrackingEnabled)

        appendDefaultParameters(bundle)

        FirebaseAnalytics.getInstance(context).logEvent(
            "Tracking", bundle
        )
    }

    /**
     * The disabled event goes through appboyLogCustomEvent, which returns once tracking is off. It
     * still gets through because setTrackingEnabled calls this before storing false.
     */
    private fun trackTrackingEnabledWithAppBoy(isTrackingEnabled: Boolean, context: Context) {
        if (!isAppboyEnabled()) return
        val appboy = getAppboy(context) ?: run {
            TDLog.w("Appboy null - trackTrackingEnabledWithAppBoy called with $isTrackingEnabled")
            return
        }
        if (isTrackingEnabled) {
            appboyLogCustomEvent(context, "Tracking_Enabled")
        } else {
            appboyLogCustomEvent(context, "Tracking_Disabled")
            // Written after appboyLogCustomEvent has set this attribute to true, so the user ends
            // up with false.
            appboy.currentUser?.setCustomUserAttribute("Tracking_Enabled", false)
        }
    }

    /**
     * Sends an empty map under lowercase event names, unlike the Appboy names.
     */
    private fun trackTrackingEnabledWithAppsFlyer(isTrackingEnabled: Boolean, context: Context) {
        val map = HashMap<String, Any>()
        if (isTrackingEnabled) {
            AppsFlyerLib.getInstance().trackEvent(context, "tracking_enabled", map)
        } else {
            // Track Event with AppsFlyer
            AppsFlyerLib.getInstance().trackEvent(context, "tracking_disabled", map)
        }
    }

    /**
     * Checks both flags, then sets Tracking_Enabled=true on the user before each event logged
     * through this overload.
     */
    private fun appboyLogCustomEvent(context: Context, eventName: String) {
        if (!isAppboyEnabled() || !isTrackingEnabled()) return
        val appboy = getAppboy(context)
        if (appboy == null) {
            TDLog.w("Appboy null")
            return
        }
        // The attribute is set on every event, so a user's Tracking_Enabled returns to true as
        // soon as any name-only event is logged.
        appboy.currentUser?.setCustomUserAttribute("Tracking_Enabled", true)
        appboy.logCustomEvent(eventName)
    }

    /**
     * Checks only isAppboyEnabled(), which already requires tracking, and leaves Tracking_Enabled
     * untouched. A null context falls back to the app context.
     */
    private fun appboyLogCustomEvent(context: Context?, eventName: String, properties: AppboyProperties) {
        if (!isAppboyEnabled()) return
        val appboy = getAppboy(context ?: CoreProvider.AppContext()) ?: run {
            TDLog.w("Appboy null")
            return
        }
        appboy.logCustomEvent(eventName, properties)
    }

    @JvmOverloads
    fun trackCountryClicked(context: Context?, country: String = "All") {
        val ctx = context ?: CoreProvider.AppContext()
        trackCountryClickedWithFirebase(ctx, "ExchangeCountryList", "CountryClicked", country)
        trackCountryClickedWithAppboy(ctx, "ExchangeCountryList", "CountryClicked", country)
        trackCountryClickedWithAppsFlyer(ctx, "ExchangeCountryList", "CountryClicked", country)
    }

    private fun trackCountryClickedWithFirebase(context: Context,
                                                eventName: String,
                                                actionName: String,
                                                country: String) {
        if (!isTrackingEnabled()) return
        val bundle = Bundle()
        bundle.putString("country", country)
        bundle.putString("action", actionName)

        appendDefaultParameters(bundle)

        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    /**
     * Uses the action name as the map key, while Firebase uses fixed country and action keys.
     */
    private fun trackCountryClickedWithAppsFlyer(context: Context,
                                                 eventName: String,
                                                 actionName: String,
                                                 country: String) {
        val map = HashMap<String, Any>()
        map[actionName] = country
        AppsFlyerLib.getInstance().trackEvent(context, eventName, map)
    }

    /**
     * Goes to Appboy and Firebase only. Neither carries properties beyond Firebase's default
     * parameters.
     */
    fun trackAccountFlashCallSucceeded(context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        trackAccountFlashCallSucceededWithAppboy("AccountFlashCallSucceeded", ctx)
        trackAccountFlashCallSucceededWithFirebase("AccountFlashCallSucceeded", ctx)
    }

    /**
     * Fetches the SDK only to log a warning when it is missing; appboyLogCustomEvent fetches it
     * again.
     */
    private fun trackAccountFlashCallSucceededWithAppboy(eventName: String, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isAppboyEnabled()) return
        val appboy = getAppboy(ctx) ?: run {
            TDLog.w("Appboy null")
            return
        }
        appboyLogCustomEvent(ctx, eventName, AppboyProperties())
    }

    private fun trackAccountFlashCallSucceededWithFirebase(eventName: String, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        val bundle = Bundle()
        appendDefaultParameters(bundle)
        FirebaseAnalytics.getInstance(ctx).logEvent(eventName, bundle)
    }

    /** Voice call tracking **/
    fun trackVoiceCall(duration: Long, durationText: String, country: String, context: Context?) {
        // Sends the duration as a Long together with its display text and the country to all three
        // networks.
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        // Track event with Appboy
        trackVoiceCallWithAppboy("VoiceCallEnded", duration, durationText, country, ctx)
        // Track event with Firebase
        trackVoiceCallWithFirebase("VoiceCallEnded", duration, durationText, country, ctx)
        // Track event with AppsFlyer
        trackVoiceCallWithAppsFlyer("VoiceCallEnded", duration, durationText, country, ctx)
    }

    /**
     * Same early return on a missing SDK as the flash-call helper, before the three properties are
     * built.
     */
    private fun trackVoiceCallWithAppboy(eventName: String, duration: Long, durationText: String, country: String, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isAppboyEnabled()) return
        getAppboy(ctx) ?: run {
            TDLog.w("Appboy null")
            return
        }
        val appboyProperties = AppboyProperties()
        appboyProperties.addProperty("duration", duration)
        appboyProperties.addProperty("durationText", durationText)
        appboyProperties.addProperty("country", country)
        appboyLogCustomEvent(ctx, eventName, appboyProperties)
    }

    private fun trackVoiceCallWithAppsFlyer(eventName: String, duration: Long, durationText: String, country: String, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        val map = HashMap<String, Any>()
        map["duration"] = duration
        map["durationText"] = durationText
        map["country"] = country
        AppsFlyerLib.getInstance().trackEvent(ctx, eventName, map)
    }

    private fun trackVoiceCallWithFirebase(eventName: String, duration: Long, durationText: String, country: String, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        val bundle = Bundle()
        bundle.putLong("duration", duration)
        bundle.putString("durationText", durationText)
        bundle.putString("country", country)

        appendDefaultParameters(bundle)

        FirebaseAnalytics.getInstance(ctx).logEvent(eventName, bundle)
    }

    /**
     * The event name alone is sent; the properties and the map are empty.
     */
    fun trackOnboardingVideoClicked(context: Context?) {
        if (!isTrackingEnabled()) return
        val ctx = context ?: CoreProvider.AppContext()
        trackOnboardingVideoClickedWithAppboy(ctx, "OnboardingVideoClicked")
        trackOnboardingVideoClickedWithFirebase(ctx, "OnboardingVideoClicked")
        trackOnboardingVideoClickedWithAppsFlyer(ctx, "OnboardingVideoClicked")
    }

    private fun trackOnboardingVideoClickedWithAppboy(context: Context, eventName: String) {
        val appboyProperties = AppboyProperties()
        appboyLogCustomEvent(context, eventName, appboyProperties)
    }

    private fun trackOnboardingVideoClickedWithFirebase(context: Context, eventName: String) {
        val bundle = Bundle()
        appendDefaultParameters(bundle)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    private fun trackOnboardingVideoClickedWithAppsFlyer(context: Context, eventName: String) {
        val map = HashMap<String, Any>()
        AppsFlyerLib.getInstance().trackEvent(context, eventName, map)
    }

    /**
     * Firebase gets the source as action and the campaign as label; AppsFlyer gets nothing. The
     * campaignSource and campaignName fields are left unchanged.
     */
    fun trackCampaignDetected(source: String, campaign: String, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        // Track event with Firebase
        trackEventWithFirebase("CampaignDetected", source, campaign, 0L, ctx, false)

        // Track Event with Appboy
        val appboyProperties = AppboyProperties()
        appboyProperties.addProperty("Campaign", campaign)
        appboyProperties.addProperty("Source", source)
        appboyLogCustomEvent(ctx, "CampaignDetected", appboyProperties)
    }

    /**
     * Returns without tracking when DeviceWalletManager reports no wallet type. walletEnabled only
     * chooses between the two event names.
     */
    fun trackDeviceWalletFound(context: Context?, walletEnabled: Boolean) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        val walletType = DeviceWalletManager.deviceWalletType() ?: return
        val eventName = if (walletEnabled) {
            "DetectedDeviceWalletInitialized"
        } else {
            "DetectedDeviceWalletAvailable"
        }
        // Track event with Firebase
        trackEventWithFirebase(eventName, "Type", walletType.walletName, 0L, ctx, false)

        // Track Event with Appboy
        val appboyProperties = AppboyProperties()
        appboyProperties.addProperty("Type", walletType.walletName)
        appboyLogCustomEvent(ctx, eventName, appboyProperties)
    }

    /**
     * force lets an event bypass the tracking setting. Every call in this object passes false, so
     * all of them are gated.
     */
    private fun trackEventWithFirebase(name: String, action: String, label: String, value: Long, context: Context, force: Boolean) {
        if (!isTrackingEnabled() && !force) return

        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("label", label)
        bundle.putLong("value", value)

        appendDefaultParameters(bundle)

        FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
    }

    /**
     * Forwards referrer details from Branch's latest params to Appboy; Firebase gets only the
     * campaign and channel. A JSONException from any read skips the rest, including
     * trackCampaignDetected.
     */
    fun trackLatestBranchLink(campaignName: String, channel: String, context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        // Null params, for example when no link has been opened, send nothing at all.
        val latestParams = Branch.getInstance().latestReferringParams ?: return

        try {
            val referrer = valueOrUnknown("+referrer", latestParams)
            val referrerPhone = valueOrUnknown("referrer-phone-key", latestParams)
            val referrerFirstName = valueOrUnknown("referrer-first-name", latestParams)
            val referrerLastName = valueOrUnknown("referrer-last-name", latestParams)
            val referrerNickName = valueOrUnknown("referrer-nick-name", latestParams)

            trackEventWithFirebase("LatestBranchLink", campaignName, channel, 0, ctx, false)

            // Track Event with Appboy
            val appboyProperties = AppboyProperties()
            appboyProperties.addProperty("Campaign", campaignName)
            appboyProperties.addProperty("Channel", channel)
            appboyProperties.addProperty("Referrer", referrer)
            appboyProperties.addProperty("ReferrerPhone", referrerPhone)
            appboyProperties.addProperty("ReferrerFirstName", referrerFirstName)
            appboyProperties.addProperty("ReferrerLastName", referrerLastName)
            appboyProperties.addProperty("ReferrerNickName", referrerNickName)
            appboyLogCustomEvent(ctx, "LatestBranchLink", appboyProperties)

            // Track branch.io as campaign source
            trackCampaignDetected("branch.io", campaignName, ctx)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * Returns 'unknown' for an absent key or an empty value, otherwise getString's result. A
     * JSONException from getString goes to the caller, which catches it.
     */
    @Suppress("SameParameterValue")
    private fun valueOrUnknown(key: String, jsonObject: JSONObject): String {
        val hasKey = jsonObject.has(key)
        if (!hasKey) return InterstitialUnknown
        val unwrappedValue = jsonObject.getString(key) ?: return InterstitialUnknown
        if (unwrappedValue.isEmpty()) return InterstitialUnknown
        return unwrappedValue
    }

    /**
     * Only errors with a named and typed tracking event are reported. Analytics events go to all
     * three networks, and page impressions go through trackPageImpression without an activity, so
     * the name gets SV_ and no Firebase screen is set.
     */
    fun trackNetworkError(networkError: NetworkError?) {
        if (!isTrackingEnabled()) return
        networkError ?: return
        val unwrappedTrackingEvent = networkError.trackingEvent ?: return
        val context = networkError.context ?: CoreProvider.AppContext()
        val unwrappedEventName = unwrappedTrackingEvent.name ?: return
        val unwrappedTrackingType = unwrappedTrackingEvent.type ?: return

        when (unwrappedTrackingType) {
            TrackingEvent.TrackingEventType.AnalyticsEvent -> {
                trackNetworkErrorEvent(context, unwrappedEventName)
            }
            TrackingEvent.TrackingEventType.PageImpression -> {
                trackPageImpression(unwrappedEventName, null)
            }
            else -> {}
        }
    }

    /**
     * No tracking check of its own; trackNetworkError checks before calling it.
     */
    private fun trackNetworkErrorEvent(context: Context, name: String) {
        // Track event with Firebase
        trackNetworkErrorEventWithFirebase(context, name)
        // Track event with AppBoy
        appboyLogCustomEvent(context, name)
        // Track event with AppsFlyer
        AppsFlyerLib.getInstance().trackEvent(context, name, null)
    }

    private fun trackNetworkErrorEventWithFirebase(context: Context, name: String) {
        val bundle = Bundle()
        appendDefaultParameters(bundle)
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
    }

    /**
     * The event name alone is sent; the helpers add no properties.
     */
    fun trackEsimInstallationFailed(context: Context) {
        if (!isTrackingEnabled()) return
        // Track event with AppBoy
        trackEsimInstallationFailedWithAppboy(context, "EsimInstallationFailed")
        // Track event with Firebase
        trackEsimInstallationFailedWithFirebase(context, "EsimInstallationFailed")
        // Track event with AppsFlyer
        trackEsimInstallationFailedWithAppsFlyer(context, "EsimInstallationFailed")
    }

    /**
     * Reports only changes. The new state is stored first, then each helper reads it back. A
     * change to null is stored but not sent, because canTrackEarnTabDisabled needs a non-null
     * state. Example: X to X is skipped, X to null is stored quietly, null to X is sent.
     */
    fun trackEarnTabDisabledIfNeeded(context: Context?) {
        val ctx = context ?: CoreProvider.AppContext()
        if (!isTrackingEnabled()) return
        val receivedState = EarnErrorUtil.currentErrorState()
        if (receivedState != lastTrackedEarnErrorState) {
            lastTrackedEarnErrorState = receivedState
            // Track event with Firebase
            trackEarnTabDisabledWithFirebase(ctx)
            // Track event with Appboy
            trackEarnTabDisabledWithAppboy(ctx)
            // Track event with AppsFlyer
            trackEarnTabDisabledWithAppsFlyer(ctx)
        }
    }

    /**
     * The non-null reads in the three helpers depend on this check passing first.
     */
    private fun canTrackEarnTabDisabled(): Boolean = lastTrackedEarnErrorState != null && isTrackingEnabled()

    private fun trackEarnTabDisabledWithFirebase(context: Context) {
        if (canTrackEarnTabDisabled().not()) return
        // The state's enum name is sent as action under the event OfferWallDisabled.
        val receivedState = lastTrackedEarnErrorState!!.name
        val bundle = Bundle()
        bundle.putString("action", receivedState)

        appendDefaultParameters(bundle)

        FirebaseAnalytics.getInstance(context).logEvent("OfferWallDisabled", bundle)
    }

    private fun trackEarnTabDisabledWithAppboy(context: Context) {
        if (canTrackEarnTabDisabled().not()) return
        val receivedState = lastTrackedEarnErrorState!!.name
        val appboyProperties = AppboyProperties()
        appboyProperties.addProperty("action", receivedState)
        appboyLogCustomEvent(context, "OfferWallDisabled", appboyProperties)
    }

    private fun trackEarnTabDisabledWithAppsFlyer(context: Context) {
        if (canTrackEarnTabDisabled().not()) return
        val map = HashMap<String, Any>()
        val receivedState = lastTrackedEarnErrorState!!
        map["action"] = receivedState.name
        AppsFlyerLib.getInstance().trackEvent(context, "OfferWallDisabled", map)
    }

    private fun trackEsimInstallationFailedWithFirebase(context: Context, eventName: String) {
        val bundle = Bundle()
        appendDefaultParameters(bundle)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    private fun trackEsimInstallationFailedWithAppboy(context: Context, eventName: String) {
        val appboyProperties = AppboyProperties()
        appboyLogCustomEvent(context, eventName, appboyProperties)
    }

    private fun trackEsimInstallationFailedWithAppsFlyer(context: Context, eventName: String) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null)
    }

    /**
     * Adds isLoggedIn as text, the balance when APIManager has one, and campaign keys. Branch
     * campaign keys are added only when the latest params contain a clicked link. If
     * +clicked_branch_link is missing or false the method returns early, which also skips the
     * campaign fields further down.
     */
    private fun appendDefaultParameters(bundle: Bundle) {
        val loggedIn = if (AuthenticationManager.isLoggedIn) {
            "logged in"
        } else {
            "logged out"
        }
        bundle.putString("isLoggedIn", loggedIn)
        APIManager.accountBalance?.let {
            // The amount is turned into a string, so Firebase receives the balance as text, not as
            // a number.
            bundle.putString("balance", "${it.amount}")
        }
        val lastReferringParams = Branch.getInstance().latestReferringParams
        // Null or empty params skip the Branch block, and the method goes on to the campaignSource
        // and campaignName fields.
        if (lastReferringParams != null && lastReferringParams.length() != 0) {
            val clickedBranchLink = try {
                lastReferringParams.getBoolean("+clicked_branch_link")
            }catch (e: Exception) {
                TDLog.ex(e)
                return
            }
            if (!clickedBranchLink) return
            // Enrich tracking data with information from Branch.io campaign
            bundle.putString("campaignSource", "branch.io")
            // Each key has its own try, so a failed campaign read still lets the channel be
            // written.
            try {
                bundle.putString("campaignName", valueOrUnknown("~campaign", lastReferringParams))
            } catch (e: Exception) {
                TDLog.ex(e)
            }
            try {
                bundle.putString("campaignChannel", valueOrUnknown("~channel", lastReferringParams))
            } catch (e: Exception) {
                TDLog.ex(e)
            }
        }
        val source = campaignSource
        val name = campaignName
        // Both fields must be set. When they are, they overwrite the Branch campaign values
        // written above.
        if (source != null && name != null) {
            bundle.putString("campaignName", name)
            bundle.putString("campaignSource", source)
        }
    }

}
