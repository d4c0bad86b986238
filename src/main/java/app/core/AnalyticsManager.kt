/*
 * Sends app analytics to Firebase Analytics, Braze (through the Appboy client), AppsFlyer, Branch
 * and Tapjoy, and keeps these SDKs in step with the user's tracking consent. Consent is stored in
 * PreferenceStorage.isTrackingEnabled, and most public methods return early when it is off. Braze
 * has a second gate, isBrazeTrackingActive, which also looks at the in-memory trackingEnabled
 * flag, the login state and a feature flag. Most public track methods send one event to several
 * private per-SDK helpers, and the Firebase helpers add shared login, balance and campaign fields
 * through addCommonParameters. Braze is switched on or off as a whole by enabling or disabling its
 * SDK and push receiver components, and its client is cached in brazeClient until it is disabled.
 * EventBus notifications about feature availability and authentication re-run the Braze enable and
 * user-sync steps.
 */
package app.core

import com.zallatia.dentcore.model.DeviceID
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.balance.DataPlanUnits
import app.balance.MainThreadRunner
import app.duration.EarnErrorState
import app.flags.AuthenticationManager
import app.log.Logger
import app.referral2.ReferralManager
import app.signing.WalletManager
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.braze.push.BrazePushReceiver
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.Interstitial
import com.zallatia.dentcore.model.advertising.InterstitialSupplier
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.inappbrowser.SendSupportEmailPayload
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.push.AppboyBroadcastReceiver
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.tapjoy.Tapjoy
import app.braze.EventProperties
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.branch.referral.Branch
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import com.appboy.Appboy
import com.appboy.AppboyLifecycleCallbackListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Process-wide singleton. Its init block runs on first access, so the first call from anywhere
 * starts the advertising-id lookup and subscribes the object to EventBus.
 */
object AnalyticsManager {

    /**
     * Returns the object itself, so callers can reach the singleton through an instance property.
     */
    val instance: AnalyticsManager get() = this

    /**
     * Set from outside through setBranchEnabled. When false, trackScreen and
     * updateTrackingSettings leave Branch untouched, but addCommonParameters and trackReferralLink
     * still read Branch's referring params.
     */
    private var branchEnabled: Boolean = false
    /**
     * In-memory Braze tracking flag, separate from the persisted consent. It is written only by
     * updateTrackingEnabled and is read by isBrazeTrackingActive for logged-in users, or when the
     * logged-out Braze feature is off.
     */
    private var trackingEnabled: Boolean = false
    /**
     * True after enableBrazeReceivers and false after disableBrazeReceivers. enableBrazeIfReady
     * uses it so that the SDK and its components are not enabled a second time.
     */
    private var brazeSdkEnabled: Boolean = false
    /**
     * Last vault amount sent to Braze, used to skip repeated identical values. resetUserData sets
     * it back to null so that the next value after a logout is sent again.
     */
    private var lastVaultAmount: Double? = null
    /**
     * Last offer-wall error seen by updateOfferWallStatus. Null means no error is recorded, and in
     * that case the three OfferWall trackers send nothing.
     */
    private var offerWallStatus: EarnErrorState.EarnErrorType? = null
    /**
     * Manually set campaign fields. addCommonParameters adds them only when both are non-null, and
     * they overwrite any Branch campaign name and source written earlier in the same bundle.
     */
    private var campaignName: String? = null
    private var campaignSource: String? = null
    /**
     * Guards registerBrazeLifecycleCallbacks so the Appboy lifecycle listener is registered on the
     * Application at most once per process.
     */
    private var lifecycleRegistered: Boolean = false
    /**
     * Cached Braze client, filled lazily by getBrazeInstance and cleared by disableBrazeReceivers
     * so that the next lookup fetches it again.
     */
    private var brazeClient: Appboy? = null

    /**
     * Stays empty until the background lookup started in init finishes. It also stays empty if
     * that lookup throws or returns no id.
     */
    private var advertisingId: String = ""

    private const val COUNTRY_ACTION = "CountryClicked"
    private const val COUNTRY_ALL = "All"

    /**
     * Prefix that buildScreenEventName puts before screen names. For example, "Settings" becomes
     * "SV_Settings".
     */
    private const val SCREEN_VIEW_PREFIX = "SV_"
    private const val SEW_PREFIX = "SEW_"
    /**
     * Keys read from Branch's latest referring params in addCommonParameters: whether a Branch
     * link was clicked, and that link's campaign and channel.
     */
    private const val BRANCH_LINK_DATA_CLICKED_BRANCH_LINK = "+clicked_branch_link"
    private const val BRANCH_LINK_DATA_CAMPAIGN = "~campaign"
    private const val BRANCH_LINK_DATA_CHANNEL = "~channel"

    init {
        // The advertising-id lookup runs on a background coroutine, so registerEventBus runs at
        // once and does not wait for it.
        initAdvertisingId()
        registerEventBus()
    }

    private fun initAdvertisingId() {
        // The Play services advertising-id call blocks, so it runs on Dispatchers.IO rather than
        // on the thread that first touched the object. Any exception is only logged, and
        // advertisingId then stays empty.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CoreProvider.appContext)
                val tempAdvId = adInfo.id
                setAdvertisingId(tempAdvId ?: "")
            } catch (ex: Exception) {
                Logger.logStackTrace(ex)
            }
        }
    }

    private fun registerEventBus() {
        // Checks first so a second registration of the same subscriber with EventBus cannot
        // happen, since EventBus throws on double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread by EventBus. Events with a null eventType, or with a type
     * outside getTrackedNotificationTypes, are dropped before any work is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        val eventType = notification.eventType ?: return
        val match = getTrackedNotificationTypes().any { it == eventType }
        if (!match) return

        handleNetworkNotification(notification)
    }

    private fun handleNetworkNotification(notification: DentRepository.AppEvent) {
        // On a feature-availability change, Braze is first enabled if the gates now allow it. It
        // is then shut down again for logged-out users when the logged-out Braze feature is off.
        // On an authentication change, the Braze user is re-synced to the current account.
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED -> {
                val context = CoreProvider.appContext
                enableBrazeIfReady(context)

                if (!isBrazeLoggedOutInitialisationEnabled() && !AuthenticationManager.isLoggedIn) {
                    Logger.logInfo("Disable AppBoy")
                    disableBrazeReceivers(context)
                }
            }
            DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED -> {
                val context = CoreProvider.appContext
                syncBrazeUser(context)
            }
            else -> return
        }
    }

    /**
     * Runs 3 seconds after trackTrackingConsent. It pushes the stored consent to every SDK first,
     * and only when consent is on does it log the tracking-change events.
     */
    private fun delayedSync(context: Context) {
        updateTrackingSettings(context)

        if (isTrackingAllowed()) {
            updateTrackingChange(isTrackingAllowed(), context)
        }
    }

    /**
     * Applies the account's server-side tracking flag. A null flag is ignored, and the consent
     * flow runs only when the flag differs from the locally stored consent, so an unchanged
     * setting causes no events.
     */
    fun applyAccountTrackingSettings(settings: AccountSettings, context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        val accountTracking = settings.trackingEnabled ?: return

        if (isTrackingAllowed() != accountTracking) {
            trackTrackingConsent(ctx, accountTracking)
        }
    }

    /**
     * Updates the in-memory Braze flag. The previous Braze state is read before the write, so the
     * receivers are enabled and the user synced only on a switch from inactive to active. An
     * enabled value of false never disables anything here.
     */
    fun updateTrackingEnabled(context: Context?, enabled: Boolean?) {
        val ctx = context ?: CoreProvider.appContext
        enabled ?: return
        val wasBrazeActive = isBrazeTrackingActive()
        trackingEnabled = enabled

        if (!wasBrazeActive && enabled) {
            enableBrazeReceivers(ctx)
            syncBrazeUser(ctx)
        }
    }

    /**
     * Sends the vault amount to Braze only when it differs from the last value. For example, 5.0
     * then 5.0 sends once. A null amount is sent as 0.0, but null is what gets remembered.
     */
    fun setVaultAmount(amount: Double?, context: Context?) {
        val ctx = context ?: CoreProvider.appContext

        if (!isTrackingAllowed()) return
        if (amount == lastVaultAmount) return

        setBrazeVaultAmount(amount ?: 0.0, ctx)
        // Set even when setBrazeVaultAmount returned without sending, so the same amount is not
        // retried until it changes or resetUserData clears it.
        lastVaultAmount = amount
    }

    /**
     * Writes the AmountOfDentInVault attribute on the current Braze user. It stops with a warning
     * when the client or the user is null.
     */
    private fun setBrazeVaultAmount(amount: Double, context: Context) {
        if (!isBrazeTrackingActive() || !isTrackingAllowed()) return

        val brazeClient = getBrazeInstance(context)
        if (brazeClient == null) {
            Logger.logWarning("Braze null")
            return
        }

        val currentUser = brazeClient.currentUser
        if (currentUser == null) {
            Logger.logWarning("Braze current user null")
            return
        }

        currentUser.setCustomUserAttribute("AmountOfDentInVault", amount)
    }

    /**
     * Clears user-bound state on logout: the vault cache, Branch's identity and the Braze user.
     * Braze is moved to a shared logged-out user.
     */
    fun resetUserData() {
        lastVaultAmount = null

        Branch.getInstance()?.logout()
        logOutBraze()
    }

    /**
     * Logs the consent change to Firebase, Braze and AppsFlyer. The Braze step is skipped whenever
     * Braze tracking is not active at the time of the call.
     */
    fun updateTrackingChange(isTrackingChange: Boolean, context: Context?) {
        val ctx = context ?: CoreProvider.appContext

        trackTrackingFirebase(isTrackingChange, ctx)
        updateTrackingEnabledWithAppBoy(isTrackingChange, ctx)
        trackTrackingAppsFlyer(isTrackingChange, ctx)
    }

    /**
     * Records consent as granted through the normal consent flow, including the delayed SDK sync 3
     * seconds later.
     */
    fun syncTracking(context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        trackTrackingConsent(ctx, true)
    }

    /**
     * Writes the DENTs attribute on the current Braze user. It needs both consent and active Braze
     * tracking, and a null token only logs a warning.
     */
    fun setDentBalance(tokenAmount: DentToken?, context: Context?) {
        val ctx = context ?: CoreProvider.appContext

        if (!isTrackingAllowed()) return
        if (!isBrazeTrackingActive()) return

        val brazeClient = getBrazeInstance(ctx)
        if (brazeClient == null) {
            Logger.logWarning("Braze null")
            return
        }

        val currentUser = brazeClient.currentUser
        if (currentUser == null) {
            Logger.logWarning("Braze current user null")

            return
        }

        if (tokenAmount != null) {
            currentUser.setCustomUserAttribute("DENTs", tokenAmount.amount)
        } else {
            Logger.logWarning("Balance null")
        }
    }

    @JvmOverloads
    fun trackExchangeCountry(context: Context?, name: String = COUNTRY_ALL) {
        if (!isTrackingAllowed()) return

        val ctx = context ?: CoreProvider.appContext

        // All three SDKs get the same event name, and the action is used as the property key. For
        // example, Braze and AppsFlyer receive {"CountryClicked": "Italy"}.
        trackCountryFirebase(ctx, "ExchangeCountryList", COUNTRY_ACTION, name)
        trackCountryBraze(ctx, "ExchangeCountryList", COUNTRY_ACTION, name)
        trackCountryAppsFlyer(ctx, "ExchangeCountryList", COUNTRY_ACTION, name)
    }

    /**
     * Calls RatingPrompter.resetPrompt, but only while tracking consent is on.
     */
    fun flushPendingEvents() {
        if(!isTrackingAllowed()) return

        RatingPrompter.resetPrompt()
    }

    fun trackWalletDetected(context: Context?, isConnectedAndLogin: Boolean)
    {
        val ctx = context ?: CoreProvider.appContext
        if(!isTrackingAllowed()) return

        // Nothing is sent when no wallet type is detected. The event name depends on whether the
        // wallet is also connected and logged in.
        val wallet = WalletManager.walletType ?: return
        val eventName = if (isConnectedAndLogin) "DetectedDeviceWalletInitialized" else "DetectedDeviceWalletAvailable"

        trackFirebaseCustomEvent(eventName, "Type", wallet.walletName, 0, ctx, false)
        val eventProperties = EventProperties()
        eventProperties.put("Type", wallet.walletName)
        sendBrazeEvent(ctx, eventName, eventProperties)
    }

    /**
     * Reads the current offer-wall error and sends OfferWallDisabled only when it differs from the
     * last one seen. A change back to null is stored but sends nothing, because the trackers skip
     * a null status.
     */
    fun updateOfferWallStatus(context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        if (!isTrackingAllowed()) return

        val currentStatus = EarnErrorState.resolveError()
        if (currentStatus == offerWallStatus) return

        offerWallStatus = currentStatus
        trackOfferWallFirebase(ctx)
        trackOfferWallBraze(ctx)
        trackOfferWallAppsFlyer(ctx)
    }

    fun trackVoiceCallEnded(callDuration: Long, callDurationText: String, requestCountryISO2: String,
                            endReasonIsSuccess: Boolean, context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        if (!isTrackingAllowed()) return

        // Only successful calls are passed to RatingPrompter with their duration. Failed calls are
        // still tracked on all three SDKs.
        if (endReasonIsSuccess)
            RatingPrompter.onCallCompleted(callDuration)

        trackVoiceCallBraze("VoiceCallEnded", callDuration, callDurationText, requestCountryISO2, ctx)
        trackVoiceCallFirebase("VoiceCallEnded", callDuration, callDurationText, requestCountryISO2, ctx)
        trackVoiceCallAppsFlyer("VoiceCallEnded", callDuration, callDurationText, requestCountryISO2, ctx)
    }

    /**
     * Sends EsimInstallationFailed with no properties to Braze, Firebase and AppsFlyer. Firebase
     * still gets the common parameters.
     */
    fun trackEsimInstallationFailedAll(context: Context) {
        if (!isTrackingAllowed()) return

        trackEsimBraze(context, "EsimInstallationFailed")
        trackEsimFirebase(context, "EsimInstallationFailed")
        trackEsimInstallationFailed(context, "EsimInstallationFailed")
    }

    /** A named event, with an optional action, as a Firebase custom event. */
    fun trackEvent(eventName: String, context: Context?, action: String? = null) {
        if (!isTrackingAllowed()) return
        trackFirebaseCustomEvent(eventName, action ?: "", "", 0L, context ?: CoreProvider.appContext, false)
    }

    /**
     * Builds the key by putting "SEW_" before eventName, for example "SEW_Install". Null event,
     * path and value become "", "" and 0, and are sent as Firebase action, label and value. Braze
     * and AppsFlyer get only the key.
     */
    fun trackSewEvent(context: Context, eventName: String, event: String?,
                      path: String?, value: Long?) {
        if (!isTrackingAllowed()) return

        val keyName = SEW_PREFIX + eventName
        val action = event ?: ""
        val label = path ?: ""
        val duration = value ?: 0L

        // RatingPrompter sees the event before any SDK does, and it sees it even if a later SDK
        // call fails.
        RatingPrompter.onAppEvent(keyName)

        trackFirebaseCustomEvent(keyName, action, label, duration, context, false)
        markTrackingEnabled(context, keyName)

        AppsFlyerLib.getInstance().trackEvent(context, keyName, null)
    }

    /**
     * Tracks a fiat purchase only when metadata exists, its billing price is FIAT_MONEY, and an
     * item description can be found. The description is the metadata sku, or else the package
     * ticker. Each failed check logs a warning and sends nothing.
     */
    fun trackPurchaseFiat(
        offerMetaData: TokenOfferPurchaseMetadata?, packageItem: PackageItem?,
        context: Context?
    ) {
        if (!isTrackingAllowed()) return
        if (offerMetaData == null) {
            Logger.logWarning("Tracking of fiat payment failed, because metadata was null")
            return
        }

        val priceData = offerMetaData.billingPrice
        if (priceData == null || priceData.type != Currency.CurrencyType.FIAT_MONEY) {
            Logger.logWarning("Tracking of fiat payment failed, because billing price type is not fiat")
            return
        }

        val packageDescription = (offerMetaData.sku) ?: packageItem?.ticker
        if (packageDescription == null) {
            Logger.logWarning(
                "Tracking of fiat payment failed, could not define " +
                        "an item description for the product purchased"
            )
            return
        }

        // An absent asset becomes an empty item category for Firebase and an empty content type
        // for AppsFlyer.
        val assetTicker = offerMetaData.asset ?: ""
        val value = priceData.amount
        val currency = priceData.currencyCode
        val ctx = context ?: CoreProvider.appContext

        trackPurchaseBraze(packageDescription, currency, value, ctx)
        trackPurchaseFirebase(packageDescription, assetTicker, value, currency, ctx)
        trackPurchaseAppsFlyer(packageDescription, assetTicker, value, currency, ctx)
        // The purchase is passed to RatingPrompter as a significant event whatever its name, so it
        // can count toward the rating prompt.
        RatingPrompter.onAppEvent("purchase", forceSignificantEvent = true)
    }

    /**
     * A null reward is still tracked, with empty amount, unit and name. isHandledByDeeplink is
     * sent as the deeplink property on all three SDKs.
     */
    fun trackRewardRedeemed(context: Context?, reward: RewardItem.Reward?, isHandledByDeeplink: Boolean = false) {
        if (!isTrackingAllowed()) return

        val ctx = context ?: CoreProvider.appContext
        val amount = reward?.displaySize ?: ""
        val unit = reward?.displayUnit ?: ""
        val name = reward?.caption ?: ""

        trackRewardFirebase(ctx, "RedeemCodeSuccess", amount, unit, name, isHandledByDeeplink)
        trackRewardBraze(ctx, "RedeemCodeSuccess", amount, unit, name, isHandledByDeeplink)
        trackRewardAppsFlyer(ctx, "RedeemCodeSuccess", amount, unit, name, isHandledByDeeplink)
    }

    /**
     * The Braze news card click is logged even when the title is null. The screen event needs a
     * title. For example, "Summer Deal" becomes "NewsItem_Summer_Deal", which trackScreen then
     * sends as "SV_NewsItem_Summer_Deal".
     */
    fun onNewsItemClick(newsItem: NewsItem?, activity: Activity?) {
        newsItem ?: return

        val brazeCard = newsItem.brazeNewsCard
        brazeCard?.logClick()

        val title = newsItem.title ?: return
        var brazeTypeName = title.replace(" ", "_")
        brazeTypeName = "NewsItem_" + brazeTypeName

        trackScreen(brazeTypeName, activity)
    }

    /**
     * App-start setup: creates Branch's auto instance, enables Braze if consent and gating allow
     * it, and passes the app start to RatingPrompter.
     */
    fun initAnalytics(context: Context) {
        Branch.getAutoInstance(context)
        enableBrazeIfReady(context)
        RatingPrompter.onAppStart(context)
    }

    /**
     * Re-syncs the Braze user and registers the user with ReferralManager. It does nothing at all
     * while consent is off.
     */
    fun refreshUserData() {
        val context = CoreProvider.appContext
        if (!isTrackingAllowed()) return

        syncBrazeUser(context)
        ReferralManager.registerUser()
    }


    /**
     * Sets the eSIMSupportedDevice attribute. A null isSupported returns at the argument itself,
     * so no attribute is written.
     */
    fun setEsimSupported(isSupported: Boolean?, context: Context?) {
        val ctx = context ?: CoreProvider.appContext

        if (!isTrackingAllowed() || !isBrazeTrackingActive()) return

        val brazeClient = getBrazeInstance(ctx)
        if (brazeClient == null) {
            Logger.logWarning("Braze null")
            return
        }

        val currentUser = brazeClient.currentUser
        if (currentUser == null) {
            Logger.logWarning("BrazeUser null")
            return
        }

        currentUser.setCustomUserAttribute("eSIMSupportedDevice", isSupported ?: return)
    }

    /**
     * Attaches Braze to the signed-in user id and sets isLoggedIn to true. With no user id, Braze
     * is switched to the shared logged-out user instead. A null context or inactive Braze skips
     * everything.
     */
    fun syncBrazeUser(context: Context?) {
        context ?: return
        if (!isTrackingAllowed()) return
        if (!isBrazeTrackingActive()) return

        val appUserId = AuthenticationManager.currentUserId
        val brazeClient = getBrazeInstance(context) ?: return run {
            Logger.logWarning("Braze null")
        }

        if (appUserId != null) {
            brazeClient.changeUser(appUserId)
            val currentUser = brazeClient.currentUser
            currentUser?.setCustomUserAttribute("isLoggedIn", true)
        } else {
            setBrazeLoggedOut(context)
        }

        // The app identifier is written later on an IO coroutine, so it may reach the Braze user
        // after this method returns.
        CoroutineScope(Dispatchers.IO).launch {
            // The identifier is read first, as the device id is created there when missing.
            val appIdentifier = getAppIdentifier()
            brazeClient.currentUser?.setCustomUserAttribute("appIdentifier", appIdentifier)
        }
    }

    /**
     * Copies first name, last name and email from the account to the current Braze user. Every
     * step stops quietly on null, on missing consent or on inactive Braze.
     */
    fun setAccountDetails(account: Account?, context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        if (!isTrackingAllowed()) return

        account ?: return
        val brazeClient = getBrazeInstance(ctx) ?: return
        if (!isBrazeTrackingActive()) return

        val brazeUser = brazeClient.currentUser
        brazeUser?.setFirstName(account.firstName)
        brazeUser?.setLastName(account.lastName)
        brazeUser?.setEmail(account.email)
    }

    /**
     * Both the package and the price are required. Each SDK helper then decides for itself which
     * package fields it can include.
     */
    fun trackPackagePlaced(context: Context?, placedPackage: PackageSale?, selectedPrice: Double?) {
        if (!isTrackingAllowed()) return

        val ctx = context ?: CoreProvider.appContext
        placedPackage ?: return
        selectedPrice ?: return

        trackPackagePricingFirebase(ctx, "MarketPlace", "packagePlacedForSale",
                placedPackage, selectedPrice)
        trackPackagePricingBraze(ctx, "MarketPlace", "packagePlacedForSale",
                placedPackage, selectedPrice)
        trackPackagePricingAppsFlyer(ctx, "MarketPlace", "packagePlacedForSale",
                placedPackage, selectedPrice)
    }

    /**
     * A null price is recorded as -1.0, so a cancellation is sent even without a price. Firebase
     * gets it as -1 after toLong.
     */
    fun trackPackageCanceled(context: Context?, placedPackage: PackageSale, selectedPrice: Double?) {
        if (!isTrackingAllowed()) return

        val recordedPrice = selectedPrice ?: -1.0
        val ctx = context ?: CoreProvider.appContext
        trackPackagePricingFirebase(ctx, "MarketPlace", "packagePlacementCanceled",
                placedPackage, recordedPrice)
        trackPackagePricingBraze(ctx, "MarketPlace", "packagePlacementCanceled",
                placedPackage, recordedPrice)
        trackPackagePricingAppsFlyer(ctx, "MarketPlace", "packagePlacementCanceled",
                placedPackage, recordedPrice)
    }

    /**
     * Displayed, closed and load-failed events all go through trackInterstitialEvent. Only the
     * load failure has an error, taken from the AdFailedError raw value.
     */
    fun trackInterstitialDisplayed(context: Context?, interstitial: Interstitial) {
        if (!isTrackingAllowed()) return

        trackInterstitialEvent(context, "InterstitialDisplayed", interstitial, null)
    }

    fun trackInterstitialClosed(context: Context?, interstitial: Interstitial) {
        if (!isTrackingAllowed()) return

        trackInterstitialEvent(context, "InterstitialClosed", interstitial, null)
    }

    fun trackInterstitialLoadFailed(context: Context?, interstitial: Interstitial, error: AdFailedError?) {
        if (!isTrackingAllowed()) return

        trackInterstitialEvent(context, "InterstitialLoadFailed", interstitial, error?.rawValue)
    }

    /**
     * Order matters here. When consent is withdrawn, the change events are sent before the flag is
     * saved, because once it is saved as false the Braze gate blocks its own disable events. When
     * consent is granted, the events wait for delayedSync.
     */
    fun trackTrackingConsent(context: Context?, enabled: Boolean) {
        val ctx = context ?: CoreProvider.appContext

        if (!enabled) {
            updateTrackingChange(enabled, ctx)
        }
        PreferenceStorage.isTrackingEnabled = enabled

        // Handler() uses the calling thread's Looper, so this must be called from a Looper thread
        // such as the main thread. After 3 seconds, delayedSync applies the stored consent to
        // every SDK.
        Handler().postDelayed({ delayedSync(ctx) }, 3000)
    }

    fun onOnboardingVideoClick(context: Context?) {
        if (!isTrackingAllowed()) return

        val ctx = context ?: CoreProvider.appContext

        trackBrazeEvent(ctx, "OnboardingVideoClicked")
        trackFirebaseEvent(ctx, "OnboardingVideoClicked")
        trackAppsFlyerEvent(ctx, "OnboardingVideoClicked")
    }

    fun trackNetworkError(networkError: ResponseErrorInfo?) {
        if (!isTrackingAllowed()) return
        // The app layer's error is tracked in dentcore's form, through the conversion ErrorResult holds.
        networkError?.let { TrackingManager.trackNetworkError(ErrorResult(it).networkError) }
    }

    /**
     * Returns false whenever consent is off. Otherwise it returns the trackingEnabled flag, unless
     * the logged-out Braze feature is enabled and the user is logged out, in which case it returns
     * true.
     */
    fun isBrazeTrackingActive(): Boolean {
        if (!isTrackingAllowed()) return false

        // Logged-out users get Braze when the feature allows it; otherwise the tracking flag decides.
        if (!isBrazeLoggedOutInitialisationEnabled() || AuthenticationManager.isLoggedIn) {
            return trackingEnabled
        }
        return true
    }

    /**
     * Returns null while Braze tracking is inactive, even if a client is already cached. Otherwise
     * it creates the client once and reuses it until disableBrazeReceivers clears the cache.
     */
    fun getBrazeInstance(context: Context): Appboy? {
        if (!isBrazeTrackingActive()) return null

        if (brazeClient == null)
            brazeClient = Appboy.getInstance(context)

        return brazeClient
    }

    /**
     * Only a real change updates the flag and calls DentRepository.refreshAll, so repeated calls
     * with the same value do nothing.
     */
    fun setBrazeActive(isActive: Boolean) {
        if(brazeSdkEnabled != isActive)
        {
            brazeSdkEnabled = isActive
            DentRepository.refreshAll()
        }
    }

    fun isBrazeSdkEnabled(): Boolean {
        return brazeSdkEnabled
    }

    fun isTrackingAllowed(): Boolean {
        return PreferenceStorage.isTrackingEnabled
    }

    /**
     * True when there is no offer-wall error or when consent is off. The three OfferWall trackers
     * treat true as the case where nothing should be sent.
     */
    private fun isOfferWallAvailable(): Boolean {
        return offerWallStatus == null || !isTrackingAllowed()
    }

    /**
     * True only when FeatureAvailabilityManager reports BrazeLoggedOutInitialisation as Enabled.
     * Any other result counts as disabled.
     */
    private fun isBrazeLoggedOutInitialisationEnabled(): Boolean {
        return FeatureAvailabilityManager.getAvailability(FeatureAvailabilityType.BrazeLoggedOutInitialisation) ==
                FeatureAvailabilityResult.Enabled
    }

    /**
     * Logs Tracking_Enabled or Tracking_Disabled to Braze. On disable it also sets the
     * Tracking_Enabled attribute to false, right after markTrackingEnabled has set it to true.
     */
    private fun updateTrackingEnabledWithAppBoy(enabled: Boolean, context: Context) {
        if (!isBrazeTrackingActive()) return

        val brazeClient = getBrazeInstance(context) ?:
        return run { Logger.logWarning("Braze null - trackTrackingEnabledWithAppBoy called with $enabled") }

        if (enabled) {
            markTrackingEnabled(context, "Tracking_Enabled")
        } else {
            markTrackingEnabled(context, "Tracking_Disabled")

            val brazeUser = brazeClient.currentUser
            brazeUser?.setCustomUserAttribute("Tracking_Enabled", false)
        }
    }

    /**
     * Sets the Braze attribute Tracking_Enabled to true and logs eventName as a custom event.
     * Screen, share and loyalty events use it for their Braze copy.
     */
    private fun markTrackingEnabled(context: Context, eventName: String) {
        if (!isBrazeTrackingActive() || !isTrackingAllowed()) return

        val brazeClient = getBrazeInstance(context)
        if (brazeClient == null) {
            Logger.logWarning("Braze null")
            return
        }

        val brazeUser = brazeClient.currentUser
        brazeUser?.setCustomUserAttribute("Tracking_Enabled", true)

        brazeClient.logCustomEvent(eventName)
    }

    fun setCampaignName(name: String?) {
        campaignName = name
    }

    fun setCampaignSource(source: String?) {
        campaignSource = source
    }

    /**
     * Returns null when the package or its price recommendation is missing, so the isDefaultPrice
     * property is left out rather than sent as false. Otherwise it compares the default price and
     * the selected price with exact Double equality.
     */
    private fun isDefaultPrice(placedPackage: PackageSale?, selectedPrice: Double): Boolean? {
        placedPackage ?: return null
        val defaultPriceRecommendation = placedPackage.priceRecommendation ?: return null
        val defaultPrice = defaultPriceRecommendation.defaultPrice

        return defaultPrice == selectedPrice
    }

    /**
     * Returns "" until the background lookup from init has stored an id.
     */
    fun getAdvertisingId(): String {
        return advertisingId
    }

    fun setAdvertisingId(advertisingId: String) {
        this.advertisingId = advertisingId
    }

    /**
     * Sends Firebase the detected referral's campaign and channel, with each missing field set to
     * "unknown". The Braze event and the campaign detection also need Branch's latest referring
     * params, and a JSON error skips both of them.
     */
    fun trackReferralLink() {
        if (!isTrackingAllowed()) return

        val ctx = CoreProvider.appContext
        val referralItem = ReferralManager.getDetectedItem() ?: return

        val campaign = referralItem.campaignName ?: "unknown"
        val channel = referralItem.channel ?: "unknown"
        val link = referralItem.referralLink
        val referrerPhone = referralItem.referrerPhone ?: "unknown"
        val referrerFirstName = referralItem.referrerFirstName ?: "unknown"
        val referrerLastName = referralItem.referrerLastName ?: "unknown"

        trackFirebaseCustomEvent(
                "LatestBranchLink", campaign, channel, 0,
                ctx, false
        )

        val branchData = Branch.getInstance().latestReferringParams ?: return
        try {
            // Reads the referrer and nickname from Branch's params, not from the referral item.
            // Keys that are missing or empty become "unknown".
            val referrer = branchData.getJsonStringOrUnknown(
                    "+referrer"
            )
            val referrerNickName = branchData.getJsonStringOrUnknown(
                    "referrer-nick-name"
            )

            val eventProperties = EventProperties()
            eventProperties.put("Campaign", campaign)
            eventProperties.put("Channel", channel)
            eventProperties.put("Referrer", referrer)
            eventProperties.put("ReferrerPhone", referrerPhone)
            eventProperties.put("ReferrerFirstName", referrerFirstName)
            eventProperties.put("ReferrerLastName", referrerLastName)
            eventProperties.put("ReferrerNickName", referrerNickName)

            sendBrazeEvent(ctx, "LatestBranchLink", eventProperties)
            // Reports Branch as the campaign source, which sends a separate CampaignDetected event
            // to Firebase and Braze.
            onCampaignDetected("branch.io", campaign, ctx)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    fun trackSupportRequest(context: Context?, payload: SendSupportEmailPayload) {
        if (!isTrackingAllowed()) return
        val ctx = context ?: CoreProvider.appContext

        // A missing emailOverride is sent as an empty recipient on all three SDKs.
        val supportRecipient = payload.emailOverride ?: ""
        trackEmailFirebase(ctx, "SupportRequest", supportRecipient)
        trackEmailBraze(ctx, "SupportRequest", supportRecipient)
        trackEmailAppsFlyer(ctx, "SupportRequest", supportRecipient)
    }

    /**
     * Builds the Firebase interstitial event: trigger (possibly null), supplier, the error only
     * when one is given, and the common parameters.
     */
    private fun logFirebaseInterstitialEvent(
            context: Context, type: String, supplier: String,
            trigger: String?, error: String?
    ) {
        if (!isTrackingAllowed()) return

        val bundle = Bundle()

        bundle.putString("trigger", trigger)
        bundle.putString("supplier", supplier)
        error?.let {
            bundle.putString("error", it)
        }
        addCommonParameters(bundle)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(type, bundle)
    }

    /**
     * Uses the activity's class name twice: stripped as the screen name, and unchanged as the
     * Firebase screen class.
     */
    fun trackActivityScreen(activity: Activity?) {
        activity ?: return

        val screenName = stripScreenSuffix(activity.javaClass.simpleName)
        trackScreen(screenName, activity, activity.javaClass.simpleName)
    }

    /**
     * A fragment that is not attached to an activity is not tracked. isPrompt marks the screen
     * view as significant for RatingPrompter.
     */
    fun trackFragmentScreen(fragment: Fragment, isPrompt: Boolean = false) {
        val screenName = stripScreenSuffix(fragment.javaClass.simpleName)
        trackScreen(screenName, fragment.activity ?: return,
                fragment.javaClass.simpleName, isSignificantEvent = isPrompt)
    }

    /**
     * Removes every occurrence, not just a trailing one. For example, "SettingsFragment" becomes
     * "Settings" and "ActivityLogActivity" becomes "Log".
     */
    private fun stripScreenSuffix(screenName: String): String {
        return screenName.replace("Activity", "")
                .replace("Fragment", "")
    }

    @JvmOverloads
    fun trackScreen(screenName: String, activity: Activity?, firebaseName: String? = null,
                    addPrefix: Boolean = true, isSignificantEvent: Boolean = false) {
        // ctx falls back to the application context, but the Firebase current-screen call below
        // still needs a real activity.
        val ctx = activity ?: CoreProvider.appContext
        if (!isTrackingAllowed()) return

        // With addPrefix, names longer than 40 characters are trimmed by buildScreenEventName.
        // Without it, the name is used exactly as passed.
        val keyName = if (addPrefix) buildScreenEventName(screenName) else screenName

        markTrackingEnabled(ctx, keyName)
        if (branchEnabled) Branch.getInstance().userCompletedAction(keyName)

        AppsFlyerLib.getInstance().trackEvent(ctx, keyName, null)
        RatingPrompter.onAppEvent(keyName, isSignificantEvent)
        if (firebaseName != null && activity != null) {
            FirebaseAnalytics.getInstance(ctx).setCurrentScreen(activity, firebaseName, screenName)
        }

        FirebaseAnalytics.getInstance(ctx).logEvent(keyName, null)
    }

    fun setBranchEnabled(enabled: Boolean) {
        branchEnabled = enabled
    }

    /**
     * Firebase Analytics limits event names to 40 characters, so longer names are cut. For
     * example, a 45-character screen name gives a 48-character key, which is cut to its first 40
     * characters and logged as an error.
     */
    private fun buildScreenEventName(screenName: String): String {
        var keyName = SCREEN_VIEW_PREFIX + screenName

        if (keyName.length > 40) {
            val newName = keyName.substring(0, 40)
            Logger.logError("Event name too long! Trimming $keyName to $newName")
            keyName = newName
        }

        return keyName
    }

    /**
     * Removes "dent_" and "_url" from the key. For example, "dent_support_url" becomes
     * "Websitesupport", which is sent as "SV_Websitesupport".
     */
    fun setNotificationScreen(keyName: String, activity: Activity?) {
        trackScreen("Website" + keyName.replace("dent_", "")
                .replace("_url", ""), activity)
    }

    /**
     * Uses its own "SVW_" prefix with addPrefix set to false, so the SV_ prefix and the
     * 40-character trim are both skipped.
     */
    fun trackWebScreen(pageName: String, activity: Activity?) {
        trackScreen("SVW_" + pageName, activity, null, false)
    }

    fun getActivityScreenName(activity: Activity, addPrefix: Boolean): String {
        return buildUiName(activity, addPrefix)
    }

    fun getFragmentScreenName(fragment: Fragment, addPrefix: Boolean): String {
        return buildUiName(fragment, addPrefix)
    }

    /**
     * Works for any object, using its class name without "Activity" or "Fragment". This gives the
     * same name trackActivityScreen and trackFragmentScreen would use.
     */
    private fun buildUiName(activity: Any, addPrefix: Boolean): String {
        val rawName = stripScreenSuffix(activity.javaClass.simpleName)
        return if (addPrefix) buildScreenEventName(rawName) else rawName
    }

    /**
     * Applies the stored consent to Branch (only when branchEnabled), AppsFlyer, Firebase
     * collection and the in-memory Braze flag. When consent is off it also shuts Braze down
     * completely.
     */
    private fun updateTrackingSettings(context: Context) {
        val trackingAllowed = isTrackingAllowed()
        if (branchEnabled) {
            Branch.getInstance().disableTracking(!trackingAllowed)
        }
        AppsFlyerLib.getInstance().stopTracking(!trackingAllowed, context)
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(trackingAllowed)
        updateTrackingEnabled(context, trackingAllowed)

        if (!trackingAllowed) {
            Logger.logInfo("Disable AppBoy")
            disableBrazeReceivers(context)
        }
    }

    /**
     * Stores the flag in PreferenceStorage. This object does not read it anywhere.
     */
    fun setPrivacyOnboardingShown(isShown: Boolean) {
        PreferenceStorage.didShowPrivacyOnboarding = isShown
    }

    /**
     * SharedCard goes to Firebase with empty action and label, to Braze through
     * markTrackingEnabled, and to AppsFlyer with no properties.
     */
    fun onShareCard(context: Context) {
        if (!isTrackingAllowed()) return

        trackFirebaseCustomEvent("SharedCard", "", "", 0, context, false)
        markTrackingEnabled(context, "SharedCard")

        AppsFlyerLib.getInstance().trackEvent(context, "SharedCard", null)
    }

    /**
     * The share URL is sent as the Firebase label and as the Braze Url property. AppsFlyer does
     * not get this event.
     */
    fun onShareApp(moneyUrl: String, context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        if (!isTrackingAllowed()) return

        trackFirebaseCustomEvent("ShareApp", "Url", moneyUrl, 0, ctx, false)

        val eventProperties = EventProperties()
        eventProperties.put("Url", moneyUrl)
        sendBrazeEvent(ctx, "ShareApp", eventProperties)
    }

    /**
     * Firebase gets the source as action and the campaign as label. Braze gets both as named
     * properties.
     */
    fun onCampaignDetected(source: String, campaign: String, context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        if (!isTrackingAllowed()) return

        trackFirebaseCustomEvent("CampaignDetected", source, campaign, 0, ctx, false)

        val eventProperties = EventProperties()
        eventProperties.put("Campaign", campaign)
        eventProperties.put("Source", source)
        sendBrazeEvent(ctx, "CampaignDetected", eventProperties)
    }

    /**
     * The withdrawal value is cut to a whole number for the Firebase value. For example, 12.9 is
     * sent as 12.
     */
    fun onLoyaltyWithdrawal(context: Context, withdrawValue: Double) {
        if (!isTrackingAllowed()) return

        trackFirebaseCustomEvent("LoyaltyWithdrawal", "", "", withdrawValue.toLong(), context, false)
        markTrackingEnabled(context, "LoyaltyWithdrawal")

        AppsFlyerLib.getInstance().trackEvent(context, "LoyaltyWithdrawal", null)
    }

    /**
     * Same truncation as withdrawals. For example, 7.5 is sent to Firebase as 7.
     */
    fun onLoyaltyDeposit(context: Context, depositValue: Double) {
        if (!isTrackingAllowed()) return

        trackFirebaseCustomEvent("LoyaltyDeposit", "", "", depositValue.toLong(), context, false)
        markTrackingEnabled(context, "LoyaltyDeposit")

        AppsFlyerLib.getInstance().trackEvent(context, "LoyaltyDeposit", null)
    }

    /**
     * If Braze is inactive, nothing is registered and the flag stays false, so a later call can
     * still register once Braze becomes active.
     */
    fun registerBrazeLifecycleCallbacks(application: Application) {
        if (lifecycleRegistered) return
        if (!isBrazeTrackingActive()) return

        application.registerActivityLifecycleCallbacks(AppboyLifecycleCallbackListener())
        lifecycleRegistered = true
    }

    /**
     * Enables both Braze push receiver components without killing the app, turns the SDK on, and
     * then sets the SDK-enabled flag. That flag triggers a repository refresh.
     */
    private fun enableBrazeReceivers(context: Context) {
        val pushReceiver = ComponentName(context, BrazePushReceiver::class.java)
        val pushBReceiver = ComponentName(context, AppboyBroadcastReceiver::class.java)

        val pm = context.packageManager
        pm.setComponentEnabledSetting(pushReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
        pm.setComponentEnabledSetting(pushBReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)

        Appboy.enableSdk(context)

        setBrazeActive(true)
    }

    /**
     * Reverses enableBrazeReceivers: turns the SDK off, sets the flag to false, disables both
     * receiver components, and drops the cached client.
     */
    private fun disableBrazeReceivers(context: Context) {
        Appboy.disableSdk(context)

        setBrazeActive(false)

        val pushReceiver = ComponentName(context, BrazePushReceiver::class.java)
        val pm = context.packageManager

        pm.setComponentEnabledSetting(pushReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)

        val brazeBroadcastReceiver = ComponentName(context, AppboyBroadcastReceiver::class.java)
        pm.setComponentEnabledSetting(brazeBroadcastReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)

        brazeClient = null
    }

    /**
     * Enables Braze only when consent is on, Braze tracking is active, and the SDK is not already
     * marked as enabled. This keeps repeated triggers from enabling it again.
     */
    private fun enableBrazeIfReady(context: Context) {
        val isTrackingOff = !isTrackingAllowed()
        val isBrazeDisabled = !isBrazeTrackingActive()
        val brazeWasOff = !isBrazeSdkEnabled()

        if (isTrackingOff || isBrazeDisabled || !brazeWasOff) return

        enableBrazeReceivers(context)
    }

    /**
     * Reads the device id from Appboy.getInstance directly, not from the cached client.
     */
    fun setAppsFlyerCustomData(context: Context?) {
        val ctx = context ?: CoreProvider.appContext
        if (!isBrazeTrackingActive()) return

        // Passes the Braze install tracking id to AppsFlyer as additional data under the key
        // customData.
        val customId = Appboy.getInstance(ctx).installTrackingId
        val firebaseCustomData: HashMap<String, Any?> = HashMap()
        firebaseCustomData["customData"] = customId

        AppsFlyerLib.getInstance().setAdditionalData(firebaseCustomData)
    }

    /**
     * Returns a new list on every call. These are the only EventBus event types that
     * onNetworkNotification acts on.
     */
    fun getTrackedNotificationTypes(): List<DentRepository.AppEvent.EventType> {
        return mutableListOf(
            DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED,
            DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED
        )
    }

    /**
     * PreferenceStorage creates and stores a device id the first time it is asked, so later calls
     * return the same value.
     */
    private fun getAppIdentifier(): String {
        return PreferenceStorage.getOrCreateDeviceId()
    }

    /**
     * Returns "unknown" when the key is missing or its string is empty. A value that cannot be
     * read as a string can still make getString throw JSONException.
     */
    private fun JSONObject.getJsonStringOrUnknown(key: String): String {
        if (this.has(key)) {
            val value: String? = this.getString(key)
            return value.ifNullOrEmpty {
                "unknown"
            }
        }

        return "unknown"
    }

    /**
     * The default is computed only when the receiver is null or empty.
     */
    private fun String?.ifNullOrEmpty(defaultValue: () -> String): String =
            if (this == null || this.isEmpty()) defaultValue() else this

    /**
     * Firebase gets the country and action as named parameters, plus the common parameters.
     */
    private fun trackCountryFirebase(context: Context, eventName: String,
                                     eventAction: String, eventLabel: String) {

        val bundle = Bundle()
        bundle.putString("country", eventLabel)
        bundle.putString("action", eventAction)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    private fun trackCountryBraze(context: Context,
                                  eventName: String, eventAction: String, eventLabel: String) {

        val eventProperties = EventProperties()
        eventProperties.put(eventAction, eventLabel)

        sendBrazeEvent(context, eventName, eventProperties)
    }

    private fun trackCountryAppsFlyer(context: Context,
                                      eventName: String, eventAction: String, eventLabel: String) {

        val firebaseCustomData: HashMap<String, Any> = HashMap()
        firebaseCustomData[eventAction] = eventLabel

        AppsFlyerLib.getInstance().trackEvent(context, eventName, firebaseCustomData)
    }

    /**
     * Gets the client before switching threads. On the main thread it marks the outgoing user as
     * logged out, asks Braze to send its queued data, and only then moves to the shared logged-out
     * user, so the attribute is recorded for the user who is leaving.
     */
    private fun logOutBraze() {
        val applicationContext = CoreProvider.appContext
        val brazeClient = getBrazeInstance(applicationContext)
        if (brazeClient == null) {
            Logger.logWarning("Braze null")
            return
        }

        MainThreadRunner.runOnMain(0) {
            val brazeUser = brazeClient.currentUser
            brazeUser?.setCustomUserAttribute("isLoggedIn", false)

            brazeClient.requestImmediateDataFlush()
            setBrazeLoggedOut(applicationContext)
        }
    }

    /**
     * Goes straight to Appboy.getInstance, skipping the cache and the isBrazeTrackingActive check.
     */
    private fun setBrazeLoggedOut(context: Context) {
        Appboy.getInstance(context).changeUser("logged_out_user")
    }

    /**
     * Sends a Braze custom event with an empty property set. sendBrazeEvent still applies the
     * Braze gate.
     */
    private fun trackBrazeEvent(context: Context, eventName: String) {
        val eventProperties = EventProperties()
        sendBrazeEvent(context, eventName, eventProperties)
    }

    private fun trackAppsFlyerEvent(context: Context, eventName: String) {
        val firebaseCustomData: HashMap<String, Any> = HashMap()
        AppsFlyerLib.getInstance().trackEvent(context, eventName, firebaseCustomData)
    }

    private fun trackFirebaseEvent(context: Context, eventName: String) {
        val bundle = Bundle()
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * A null context falls back to the app context. The event is dropped when Braze is inactive or
     * when no client can be obtained.
     */
    private fun sendBrazeEvent(context: Context?, eventName: String, eventProperties: EventProperties) {
        val ctx = context ?: CoreProvider.appContext

        if (!isBrazeTrackingActive()) return

        val brazeClient = getBrazeInstance(ctx) ?: return run { Logger.logWarning("Braze null") }
        brazeClient.logCustomEvent(eventName, eventProperties)
    }

    /**
     * Firebase drops the whole event unless both the size and the validity text can be built.
     * Spaces are removed, so "1.5 GB" becomes "1.5GB". The price is cut to a whole number, so 4.99
     * becomes 4.
     */
    private fun trackPackagePricingFirebase(context: Context?, eventName: String, actionName: String,
                                            placedPackage: PackageSale, price: Double) {
        val exValue = price.toLong()
        val amountBytesText = formatPackageSize(placedPackage) ?: return
        if (amountBytesText.isEmpty()) return

        val validityText = formatPackageValidity(placedPackage, context)
        if (validityText.isEmpty()) return

        val cleanAmount = amountBytesText.replace(" ", "")
        val cleanValidity = validityText.replace(" ", "")

        val bundle = Bundle()
        bundle.putString("volume", cleanAmount)
        bundle.putString("action", actionName)
        bundle.putString("validity", cleanValidity)
        bundle.putLong("value", exValue)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Braze gets the validity and the size only when they are available. The size is stored under
     * the eventTag key, for example packagePlacedForSale. isDefaultPrice is included only when it
     * is known, and the price is always included.
     */
    private fun trackPackagePricingBraze(context: Context?, eventCategory: String,
                                         eventTag: String, placedPackage: PackageSale, selectedPrice: Double) {
        val eventProperties = EventProperties()
        val packageSize = formatPackageSize(placedPackage)
        val packageValidity = formatPackageValidity(placedPackage, context)

        if (packageValidity.isNotEmpty())
            eventProperties.put("validity", packageValidity)
        if (packageSize != null && packageSize.isNotEmpty())
            eventProperties.put(eventTag, packageSize)

        val isDefaultPrice = isDefaultPrice(placedPackage, selectedPrice)
        if (isDefaultPrice != null)
            eventProperties.put("isDefaultPrice", isDefaultPrice)

        eventProperties.put("price", selectedPrice)

        sendBrazeEvent(context, eventCategory, eventProperties)
    }

    /**
     * Uses the same optional-field rules as the Braze helper, so AppsFlyer gets the same keys and
     * values as Braze.
     */
    private fun trackPackagePricingAppsFlyer(context: Context?, eventCategory: String,
                                             eventTag: String, placedPackage: PackageSale, selectedPrice: Double) {
        val packageSize = formatPackageSize(placedPackage)
        val packageValidity = formatPackageValidity(placedPackage, context)

        val keyValues = HashMap<String, Any>()
        if (packageValidity.isNotEmpty())
            keyValues["validity"] = packageValidity
        if (packageSize != null && packageSize.isNotEmpty())
            keyValues[eventTag] = packageSize

        val isDefaultPrice = isDefaultPrice(placedPackage, selectedPrice)
        if (isDefaultPrice != null)
            keyValues["isDefaultPrice"] = isDefaultPrice

        keyValues["price"] = selectedPrice

        AppsFlyerLib.getInstance().trackEvent(context, eventCategory, keyValues)
    }

    /**
     * Returns null when the package has no size or no unit. Otherwise it returns the formatted
     * size, a space, and the unit's value.
     */
    private fun formatPackageSize(placedPackage: PackageSale): String? {
        val bytesText = placedPackage.displaySize ?: return null
        val sizeUnit = placedPackage.displaySizeUnit ?: return null

        val amountBytesText = bytesText.let { size ->
            DataPlanUnits.formatPlainAmount(size)
        }
        return amountBytesText + " " + sizeUnit.value
    }

    /**
     * Returns "" when the package has no data plan or no expiry duration can be found. Otherwise
     * it returns the amount, a space, and the unit's enum name.
     */
    private fun formatPackageValidity(placedPackage: PackageSale, context: Context?): String {
        val dataPlan = placedPackage.packageItem?.dataPlan ?: return ""
        val validityText = DataPlanUnits.getExpiryDuration(dataPlan, context)

        var formattedValidity = ""
        if (validityText != null)
            formattedValidity = validityText.amount.toString() + " " + validityText.unit.name

        return formattedValidity
    }

    /**
     * Adds the login state as text, and the balance when a token exists. It then adds the Branch
     * campaign fields for clicked links, and finally the manually set campaign, which wins when
     * both are present.
     */
    private fun addCommonParameters(bundle: Bundle) {
        val authState = if (AuthenticationManager.isLoggedIn) "logged in" else "logged out"
        bundle.putString("isLoggedIn", authState)

        val userDent = DentRepository.getDentToken()
        if (userDent != null) {
            bundle.putString("balance", userDent.amount.toString() + "")
        }

        val branchLinkData = Branch.getInstance().latestReferringParams
        // Only non-empty referring params are checked. A missing or non-boolean clicked flag
        // throws and returns, and so does a link that was not clicked. Either way the manual
        // campaign fields below are skipped too.
        if (branchLinkData != null && branchLinkData.length() != 0) {

            val isBranchClicked: Boolean
            try {
                isBranchClicked = branchLinkData.getBoolean(BRANCH_LINK_DATA_CLICKED_BRANCH_LINK)
            } catch (e: Exception) {
                Logger.logStackTrace(e)
                return
            }

            if (!isBranchClicked) return

            bundle.putString(
                    "campaignSource",
                    "branch.io"
            )

            try {
                val campaignName = branchLinkData.getJsonStringOrUnknown(BRANCH_LINK_DATA_CAMPAIGN)
                bundle.putString("campaignName", campaignName)
            } catch (e: Exception) {
                Logger.logStackTrace(e)
            }

            try {
                val campaignChannel = branchLinkData.getJsonStringOrUnknown(BRANCH_LINK_DATA_CHANNEL)
                bundle.putString("campaignChannel", campaignChannel)
            } catch (e: Exception) {
                Logger.logStackTrace(e)
            }
        }

        if (campaignSource != null && campaignName != null) {
            bundle.putString("campaignName", campaignName)
            bundle.putString("campaignSource", campaignSource)
        }
    }

    /**
     * A missing supplier is sent as "unknown". The trigger may be null, and the error is included
     * only when one is given.
     */
    private fun trackInterstitialEvent(context: Context?, keyName: String, interstitial: Interstitial, error: String?) {
        val ctx = context ?: CoreProvider.appContext
        if (!isTrackingAllowed()) return

        val trigger: String? = interstitial.trigger.rawTrigger
        val supplier: InterstitialSupplier? = interstitial.supplier

        val supplierId = supplier?.id ?: "unknown"

        logFirebaseInterstitialEvent(ctx, keyName, supplierId, trigger, error)
        trackInterstitialBraze(ctx, keyName, supplierId, trigger, error)
        trackInterstitialAppsFlyer(ctx, keyName, supplierId, trigger, error)
    }

    /**
     * The trigger is stored even when it is null, which is why this map allows null values.
     */
    private fun trackInterstitialAppsFlyer(context: Context, eventName: String, supplierId: String,
                                           exTrigger: String?, error: String?) {
        if (!isTrackingAllowed()) return

        val firebaseCustomData: HashMap<String, Any?> = HashMap()
        firebaseCustomData["trigger"] = exTrigger
        firebaseCustomData["supplier"] = supplierId

        error?.let {
            firebaseCustomData["error"] = it
        }

        AppsFlyerLib.getInstance().trackEvent(context, eventName, firebaseCustomData)
    }

    /**
     * Sends Braze the same trigger, supplier and optional error as the Firebase and AppsFlyer
     * versions.
     */
    private fun trackInterstitialBraze(context: Context, eventName: String,
                                       supplierId: String, exTrigger: String?, error: String?) {
        if (!isTrackingAllowed()) return

        val eventProperties = EventProperties()
        eventProperties.put("trigger", exTrigger)
        eventProperties.put("supplier", supplierId)
        error?.let {
            eventProperties.put("error", it)
        }

        sendBrazeEvent(context, eventName, eventProperties)
    }

    /**
     * The recipient is sent to Firebase even when it is empty.
     */
    private fun trackEmailFirebase(context: Context, eventName: String, eMailRecipient: String) {
        if (!isTrackingAllowed()) return

        val bundle = Bundle()
        bundle.putString("recipient", eMailRecipient)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Checks the Braze gate before building the properties. sendBrazeEvent checks it again.
     */
    private fun trackEmailBraze(context: Context, eventName: String, eMailRecipient: String) {
        if (!isBrazeTrackingActive()) return

        val eventProperties = EventProperties()
        eventProperties.put("recipient", eMailRecipient)
        sendBrazeEvent(context, eventName, eventProperties)
    }

    private fun trackEmailAppsFlyer(context: Context, eventName: String, eMailRecipient: String) {
        if (!isTrackingAllowed()) return

        val firebaseCustomData: HashMap<String, Any> = HashMap()
        firebaseCustomData["recipient"] = eMailRecipient
        AppsFlyerLib.getInstance().trackEvent(context, eventName, firebaseCustomData)
    }

    /**
     * The deeplink flag is stored as a boolean parameter, and the reward fields are sent as plain
     * strings.
     */
    private fun trackRewardFirebase(context: Context, eventName: String, amount: String, unit: String,
                                    name: String, isHandledByDeeplink: Boolean) {
        if (!isTrackingAllowed()) return

        val bundle = Bundle()
        bundle.putString("name", name)
        bundle.putString("amount", amount)
        bundle.putString("unit", unit)
        bundle.putBoolean("deeplink", isHandledByDeeplink)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    private fun trackRewardBraze(context: Context, eventName: String, amount: String, unit: String,
                                 name: String, isHandledByDeeplink: Boolean) {
        if (!isBrazeTrackingActive()) return

        val eventProperties = EventProperties()
        eventProperties.put("name", name)
        eventProperties.put("amount", amount)
        eventProperties.put("unit", unit)
        eventProperties.put("deeplink", isHandledByDeeplink)
        sendBrazeEvent(context, eventName, eventProperties)
    }

    private fun trackRewardAppsFlyer(context: Context, eventName: String, amount: String, unit: String,
                                     name: String, isHandledByDeeplink: Boolean) {
        if (!isTrackingAllowed()) return

        val firebaseCustomData: HashMap<String, Any> = HashMap()
        firebaseCustomData["name"] = name
        firebaseCustomData["amount"] = amount
        firebaseCustomData["unit"] = unit
        firebaseCustomData["deeplink"] = isHandledByDeeplink
        AppsFlyerLib.getInstance().trackEvent(context, eventName, firebaseCustomData)
    }

    /**
     * Logs the event named Tracking with the new consent value. It has no consent check, so it
     * also runs while consent is being withdrawn.
     */
    private fun trackTrackingFirebase(exTrackingEnabled: Boolean, context: Context) {
        val bundle = Bundle()
        bundle.putBoolean("enabled", exTrackingEnabled)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("Tracking", bundle)
    }

    /**
     * Sends one of two event names, with an empty property map, depending on the new consent
     * value. Like the Firebase version, it has no consent check.
     */
    private fun trackTrackingAppsFlyer(exTrackingEnabled: Boolean, context: Context) {
        val firebaseCustomData: HashMap<String, Any> = HashMap()

        if (exTrackingEnabled)
            AppsFlyerLib.getInstance().trackEvent(context, "tracking_enabled", firebaseCustomData)
        else
            AppsFlyerLib.getInstance().trackEvent(context, "tracking_disabled", firebaseCustomData)
    }

    /**
     * The !! below depends on the check above: when isOfferWallAvailable returns false, consent is
     * on and offerWallStatus is not null.
     */
    private fun trackOfferWallFirebase(context: Context) {
        if (isOfferWallAvailable()) return

        // The enum constant name of the error is sent as the action.
        val errorAction = offerWallStatus!!.name

        val bundle = Bundle()
        bundle.putString("action", errorAction)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("OfferWallDisabled", bundle)
    }

    private fun trackOfferWallBraze(context: Context) {
        if (isOfferWallAvailable()) return

        val errorAction = offerWallStatus!!.name

        val eventProperties = EventProperties()
        eventProperties.put("action", errorAction)
        sendBrazeEvent(context, "OfferWallDisabled", eventProperties)
    }

    private fun trackOfferWallAppsFlyer(context: Context) {
        if (isOfferWallAvailable()) return

        val errorAction = offerWallStatus!!.name

        val firebaseCustomData: HashMap<String, Any> = HashMap()
        firebaseCustomData["action"] = errorAction

        AppsFlyerLib.getInstance().trackEvent(context, "OfferWallDisabled", firebaseCustomData)
    }

    private fun trackVoiceCallFirebase(exEventVoiceCallEnded: String, callDuration: Long,
                                       callDurationText: String, requestCountryISO2: String, context: Context) {
        val bundle = Bundle()
        bundle.putLong("duration", callDuration)
        bundle.putString("durationText", callDurationText)
        bundle.putString("country", requestCountryISO2)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(exEventVoiceCallEnded, bundle)
    }

    /**
     * Stops early with a warning when no Braze client is available, before building the call
     * duration, text and country properties.
     */
    private fun trackVoiceCallBraze(exEventVoiceCallEnded: String, callDuration: Long,
                                    callDurationText: String, requestCountryISO2: String, context: Context) {
        if (!isBrazeTrackingActive()) return

        getBrazeInstance(context) ?: return run { Logger.logWarning("Braze null") }

        val eventProperties = EventProperties()
        eventProperties.put("duration", callDuration)
        eventProperties.put("durationText", callDurationText)
        eventProperties.put("country", requestCountryISO2)

        sendBrazeEvent(context, exEventVoiceCallEnded, eventProperties)
    }

    private fun trackVoiceCallAppsFlyer(exEventVoiceCallEnded: String, callDuration: Long,
                                        callDurationText: String, requestCountryISO2: String, context: Context) {
        val firebaseCustomData: HashMap<String, Any> = HashMap()
        firebaseCustomData["duration"] = callDuration
        firebaseCustomData["durationText"] = callDurationText
        firebaseCustomData["country"] = requestCountryISO2

        AppsFlyerLib.getInstance().trackEvent(context, exEventVoiceCallEnded, firebaseCustomData)
    }

    /**
     * Each call makes a new random transaction id, so two identical purchases are logged as
     * separate transactions. The item is sent in a one-element ITEMS array as well as through the
     * top-level value and currency.
     */
    private fun trackPurchaseFirebase(itemName: String, itemType: String, amount: Double,
                                      exCurrency: String, context: Context) {
        val transactionId = UUID.randomUUID().toString()

        val paramItemObj = Bundle()
        paramItemObj.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        paramItemObj.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemType)
        paramItemObj.putDouble(FirebaseAnalytics.Param.PRICE, amount)
        paramItemObj.putString(FirebaseAnalytics.Param.CURRENCY, exCurrency)

        val eventItems = arrayOf<Parcelable>(paramItemObj)

        val firebaseBundle = Bundle()
        firebaseBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
        firebaseBundle.putString(FirebaseAnalytics.Param.CURRENCY, exCurrency)
        firebaseBundle.putDouble(FirebaseAnalytics.Param.VALUE, amount)
        firebaseBundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, eventItems)
        addCommonParameters(firebaseBundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, firebaseBundle)
    }

    /**
     * Sends a quantity of 1, with the same amount used as both the price and the revenue.
     */
    private fun trackPurchaseAppsFlyer(itemName: String, itemType: String, amount: Double,
                                       exCurrency: String, context: Context) {
        val properties = HashMap<String, Any>()
        properties[AFInAppEventParameterName.CONTENT_ID] = itemName
        properties[AFInAppEventParameterName.CONTENT_TYPE] = itemType
        properties[AFInAppEventParameterName.QUANTITY] = 1
        properties[AFInAppEventParameterName.PRICE] = amount
        properties[AFInAppEventParameterName.REVENUE] = amount
        properties[AFInAppEventParameterName.CURRENCY] = exCurrency

        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, properties)
    }

    /**
     * Uses Braze's purchase API rather than a custom event, with the product id, currency and
     * price.
     */
    private fun trackPurchaseBraze(productId: String, exCurrency: String,
                                   productPrice: Double, context: Context) {
        if (!isBrazeTrackingActive()) return

        val brazeClient = getBrazeInstance(context) ?: return
        brazeClient.logPurchase(productId, exCurrency, BigDecimal(productPrice))
    }

    /**
     * Sends the eSIM failure to AppsFlyer with no property map.
     */
    private fun trackEsimInstallationFailed(context: Context, eventName: String) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, null)
    }

    private fun trackEsimBraze(context: Context, eventName: String) {
        val eventProperties = EventProperties()
        sendBrazeEvent(context, eventName, eventProperties)
    }

    private fun trackEsimFirebase(context: Context, eventName: String) {
        val bundle = Bundle()
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * isOptIn would let an event through without consent. Every call in this object passes false,
     * so in practice consent is always required.
     */
    private fun trackFirebaseCustomEvent(eventName: String, action: String, label: String,
                                         value: Long, context: Context, isOptIn: Boolean) {
        if (!isTrackingAllowed() && !isOptIn) return

        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("label", label)
        bundle.putLong("value", value)
        addCommonParameters(bundle)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Tapjoy's activity start and stop are passed on only while consent is on. A null activity is
     * ignored.
     */
    fun tapjoyActivityStart(activity: Activity?) {
        activity ?: return

        if (isTrackingAllowed()) {
            Tapjoy.onActivityStart(activity)
        }
    }

    fun tapjoyActivityStop(activity: Activity?) {
        activity ?: return

        if (isTrackingAllowed()) {
            Tapjoy.onActivityStop(activity)
        }
    }
}
