/*
 * Wraps the Google Mobile Ads SDK in one singleton that loads and shows banner, interstitial and
 * rewarded ads and reports progress through AdvertisingListener callbacks. Touching the object
 * first runs init, which stores the ad unit ids and starts SDK initialization; test-device setup
 * follows once that completes. Interstitials are loaded into a PendingAdMobAd whose status the
 * load callbacks update, and showInterstitial later presents the loaded ad. Rewarded ads run as
 * one chain: showRewarded loads, applyRewardOptions attaches verification data and callbacks,
 * presentRewarded shows. The shared rewardedShowing flag allows only one rewarded flow at a time.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import app.api.ApiConfig
import app.balance.Md5Hasher
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.BannerSize
import com.zallatia.dentcore.model.advertising.PendingAd
import com.zallatia.dentcore.model.advertising.PendingAdMobAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import java.util.Locale

object AdManager {

    private val appId: String

    private val interstitialAdUnitId: String

    private val bannerAdUnitId: String

    private val altBannerAdUnitId: String


    /**
     * Set to true by showRewarded before loading starts; every path that ends the flow (no account
     * id, load failure, null ad, declined, dismissed, failed to show) sets it back to false. It
     * stays true while the ad is on screen.
     */
    private var rewardedShowing: Boolean = false
    val isRewardedShowing
        get() = rewardedShowing

    enum class AdMobErrorCode(private val errorCode: Int) {
        AdMobInternalError(0),
        AdMobInvalidRequest(1),
        AdMobNetworkError(2),
        AdMobNoFill(3);

        val adMobErrorCode get() = errorCode

        companion object {
            /**
             * Maps a raw SDK error code to an entry, or returns null for any code outside 0 to 3.
             * For example, code 9 yields null, which interstitials record as ResponseError and
             * rewarded ads report as UnknownError.
             */
            fun fromErrorCode(code: Int): AdManager.AdMobErrorCode? {
                return values().find { it.adMobErrorCode == code }
            }
        }
    }

    /**
     * Runs only after SDK initialization completes, and does nothing in the production
     * environment.
     */
    private fun enableTestDevice(context: Context?) {
        if (ApiConfig.environment == ApiConfig.Environment.production) return

        val securityId = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
        // Registers the uppercased MD5 hex of the device's Android ID as a test device id; if the
        // hasher returns null, only a log line is written.
        val hashedDeviceId = Md5Hasher.md5Hex(securityId)?.uppercase(Locale.ENGLISH)
        if (hashedDeviceId != null) {
            val requestConfiguration = RequestConfiguration.Builder().setTestDeviceIds(listOf(hashedDeviceId)).build()
            MobileAds.setRequestConfiguration(requestConfiguration)
            Logger.logInfo("Rewarded Video Test Mode Enabled for $hashedDeviceId")
        } else {
            Logger.logInfo("Failed to enable Rewarded Video Test Mode")
        }
    }

    private fun onInterstitialFailed(errorCode: Int, adUnit: String, pendingAdMobAd: PendingAdMobAd, requestCompletion: ((pendingAd: PendingAdMobAd) -> Unit)?) {
        val error = AdMobErrorCode.fromErrorCode(errorCode)
        Logger.logInfo("Interstitial Video failed: $adUnit $errorCode $error")
        // Only code 3 counts as NoFill; every other code, including unknown ones, becomes
        // ResponseError.
        if (error == AdMobErrorCode.AdMobNoFill) pendingAdMobAd.status = PendingAd.Status.NoFill else pendingAdMobAd.status = PendingAd.Status.ResponseError
        requestCompletion?.invoke(pendingAdMobAd)
    }

    private fun onInterstitialLoaded(adUnit: String, pendingAdMobAd: PendingAdMobAd, requestCompletion: ((pendingAd: PendingAdMobAd) -> Unit)?) {
        Logger.logInfo("Interstitial Video loaded: $adUnit")
        pendingAdMobAd.status = PendingAd.Status.ReadyToDisplay
        requestCompletion?.invoke(pendingAdMobAd)
    }

    /**
     * Builds a new AdView on every call; without a container it reports onAdFailed and loads
     * nothing.
     */
    fun showBanner(adId: String, bannerSize: BannerSize, bannerContainer: ViewGroup?, listener: AdvertisingListener? = null) {
        if (bannerContainer == null) {
            Logger.logError("Cannot create Banner, parent is null.")
            listener?.onAdFailed()
            return
        }
        val size = when (bannerSize) {
            BannerSize.Banner -> AdSize.BANNER
            BannerSize.LargeBanner -> AdSize.LARGE_BANNER
            BannerSize.MediumRectangle -> AdSize.MEDIUM_RECTANGLE
        }
        val view = com.google.android.gms.ads.AdView(bannerContainer.context)
        view.setAdSize(size)
        view.setAdUnitId(adId)
        view.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                Logger.logInfo("Banner Ad - onAdFailedToLoad $p0")
                listener?.onAdFailed()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Logger.logInfo("Banner Ad - onAdLoaded")
                // onAdLoaded can fire more than once for the same view, and addView throws for a
                // view that already has a parent, so the view is attached only on its first
                // successful load. onAdOpened is still reported on each load.
                if (view.parent == null) bannerContainer.addView(view)
                listener?.onAdOpened()
            }
        })
        val request = AdRequest.Builder().build()
        view.loadAd(request)
    }

    /**
     * Runs on first access to AdManager, so that first access also triggers SDK initialization.
     */
    init {
        appId = "ADMOB_APP_ID"
        interstitialAdUnitId = "ADMOB_INTERSTITIAL_AD_UNIT_ID"
        bannerAdUnitId = "ADMOB_BANNER_AD_UNIT_ID"
        altBannerAdUnitId = "ADMOB_ALT_BANNER_AD_UNIT_ID"

        initializeAds()

    }

    /**
     * Returns at once with a PendingAdMobAd in the Requesting state. The load callbacks later
     * update that same object (storing the InterstitialAd on success) and then pass it to
     * requestCompletion, so callers can either poll its status or wait for the callback.
     */
    fun loadInterstitial(context: Context, adUnit: String, requestCompletion: ((pendingAdMobAd: PendingAdMobAd) -> Unit)?): PendingAdMobAd {
        Logger.logInfo("Interstitial Video loading: $adUnit")
        val adRequest = AdRequest.Builder().build()
        val ad = PendingAdMobAd(PendingAd.Status.Requesting, null)
        return InterstitialAd.load(context, adUnit, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                ad.interstitialAd = interstitialAd
                onInterstitialLoaded(adUnit, ad, requestCompletion)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                onInterstitialFailed(loadAdError.code, adUnit, ad, requestCompletion)
            }
        }).let { ad }
    }

    /**
     * A true result means show was requested, not that the ad appeared. Display failures arrive
     * later through onAdFailed(UnknownError).
     */
    fun showInterstitial(interstitialAd: InterstitialAd?, activity: Activity, advertisingListener: AdvertisingListener): Boolean {
        interstitialAd ?: return false
        if (!advertisingListener.onShouldPresentAd()) return false
        // The callback is attached before show so that no display event is missed.
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                advertisingListener.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                super.onAdFailedToShowFullScreenContent(p0)
                advertisingListener.onAdFailed(AdFailedError.UnknownError)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                advertisingListener.onAdOpened()
            }
        }
        interstitialAd.show(activity)
        return true
    }

    /**
     * Checks run in a fixed order: main thread, then the one-at-a-time flag, then the account id.
     * The flag is set before the account check, so that check must clear it again.
     */
    fun showRewarded(activity: Activity, adUnit: String, payload: String?, listener: AdvertisingListener? = null) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.logError("Canceled Rewarded Video. Must be called from main thread.")
            listener?.onAdFailed()
            return
        }
        if (rewardedShowing) {
            Logger.logInfo("Canceled Rewarded Video. Cannot show multiple Rewarded Videos at a time.")
            listener?.onAdFailed()
            return
        }
        rewardedShowing = true
        // This local copy shadows the field and is captured only for log messages in the
        // callbacks.
        val appId = appId
        val userId = DentRepository.account?.id
        if (userId == null) {
            Logger.logInfo("Cannot show ad without userId")
            rewardedShowing = false
            listener?.onAdFailed()
            return
        }
        RewardedAd.load(activity, adUnit, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                // The loaded ad gets its verification options and callbacks before it is
                // presented.
                presentRewarded(applyRewardOptions(rewardedAd, userId, payload, listener), activity, listener)
                Logger.logInfo("Rewarded Video loaded: $appId $adUnit $userId $payload")
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                val error = AdMobErrorCode.fromErrorCode(adError.code)
                Logger.logInfo("Rewarded Video failed: $appId $adUnit $userId $payload ${adError.code} $error")
                rewardedShowing = false
                // The four known codes map one to one; a null lookup, from an unknown code, falls
                // through to UnknownError.
                val adFailedError = when (error) {
                    AdMobErrorCode.AdMobInternalError -> AdFailedError.InternalError
                    AdMobErrorCode.AdMobNetworkError -> AdFailedError.NetworkError
                    AdMobErrorCode.AdMobNoFill -> AdFailedError.NoAdAvailable
                    AdMobErrorCode.AdMobInvalidRequest -> AdFailedError.InvalidRequest
                    else -> AdFailedError.UnknownError
                }
                listener?.onAdFailed(adFailedError)
            }
        })
        // These lines run synchronously right after the load request, so listeners see onAdLoading
        // before any load result arrives.
        Logger.logInfo("Rewarded Video loading: $appId $adUnit $userId $payload")
        listener?.onAdLoading()
    }

    /**
     * Uses the standard banner size and no listener, so failures are only logged.
     */
    fun showDefaultBanner(bannerContainer: ViewGroup?) {
        this.showBanner(bannerAdUnitId, BannerSize.Banner, bannerContainer)
    }

    /**
     * Same as the default banner but uses the alternate ad unit id.
     */
    fun showAltBanner(bannerContainer: ViewGroup?) {
        this.showBanner(altBannerAdUnitId, BannerSize.Banner, bannerContainer)
    }

    private fun initializeAds() {
        // The application context from CoreProvider is also passed on to enableTestDevice.
        val context = CoreProvider.appContext()
        MobileAds.initialize(context, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(p0: InitializationStatus) {
                enableTestDevice(context)
            }
        })
    }

    /**
     * The verification user id is the account id as a decimal string; custom data is set only when
     * payload is non-null. A null ad passes through unchanged, and presentRewarded handles it.
     */
    private fun applyRewardOptions(ad: RewardedAd?, accountId: Int, payload: String?, listener: AdvertisingListener?): RewardedAd? {
        val options = ServerSideVerificationOptions.Builder()
                .setUserId(accountId.toString())
                .let {
                    if (payload != null) it.setCustomData(payload) else it
                }
                .build()
        ad?.apply {
            this.serverSideVerificationOptions = options
        }
        ad?.apply {
            this.fullScreenContentCallback = object : FullScreenContentCallback() {

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Logger.logInfo("Rewarded Video closed")
                    // Dismissal ends the rewarded flow, so another showRewarded call is accepted
                    // after this.
                    rewardedShowing = false
                    listener?.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    super.onAdFailedToShowFullScreenContent(p0)
                    Logger.logInfo("Failed to present rewarded ad ${p0.message}")
                    rewardedShowing = false
                    listener?.onAdFailed()
                }

                // The flag is not cleared here because the ad is still on screen.
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Logger.logInfo("Rewarded Video opened")
                    listener?.onAdOpened()
                }
            }
        }
        return ad
    }

    private fun presentRewarded(rewardedAd: RewardedAd?, activity: Activity, listener: AdvertisingListener?) {
        if (rewardedAd == null) {
            rewardedShowing = false
            Logger.logError("Rewarded ad to show is null")
            listener?.onAdFailed()
            return
        }
        // A listener that declines drops the ad: the flag is cleared and no failure is reported.
        // Without a listener (a video opened from a link) the ad is shown.
        if (listener?.onShouldPresentAd() == false) {
            rewardedShowing = false
            return
        }
        // The reward callback reports onAdConversion when the user earns the reward, separately
        // from dismissal.
        rewardedAd.show(activity) {
            listener?.onAdConversion()
        }
        Logger.logInfo("Rewarded Video shown: $appId ${rewardedAd.adUnitId}")
    }

}
