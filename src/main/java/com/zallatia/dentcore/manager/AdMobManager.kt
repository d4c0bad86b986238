/*
 * Builds and loads Google Mobile Ads banners and rewarded videos for callers, and passes the SDK's
 * callbacks on to an AdvertisingListener. The SDK is initialized once, when the object is first
 * touched, before any request is built. Every banner and rewarded request passes through
 * enableTestModeIfNeeded, so outside production the device is registered as a test device.
 * Rewarded videos share one flag, hasPendingRewardedVideo. It is set when a load starts and
 * cleared when the video closes, fails to load or the listener declines to show it, so only one
 * can be in flight. Interstitial loading is handed on to AdManager.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import app.core.AdManager
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.BannerSize
import com.zallatia.dentcore.model.advertising.PendingAd
import com.zallatia.dentcore.model.advertising.PendingAdMobAd
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.util.CryptoUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import java.util.Locale

/**
 * Manager for handling AdMob Banners and Reward Videos.
 */
object AdMobManager
{
    // Constants:
    private val adMobAppId = "ca-app-pub-0000000000000000~0000000000"
    // Banner unit ids used by the three fixed banner helpers below, each paired with the standard
    // Banner size and no listener.
    private val packagePurchaseCompleteBannerAdId = "ca-app-pub-0000000000000000/0000000001"
    private val packageSaleSuccessBannerAdId = "ca-app-pub-0000000000000000/0000000002"
    private val shareAppBannerAdId = "ca-app-pub-0000000000000000/0000000003"

    // Variables:
    var hasPendingRewardedVideo = false
        // Only this object writes the flag; callers can read it to learn whether a rewarded video
        // is still between its load request and its close or failure.
        private set

    // Initialization:
    init
    {
        // Runs on first access to AdMobManager, so MobileAds is initialized with the app context
        // before any banner or rewarded request is made.
        this.setupAdMob()
    }

    // Enums:
    enum class AdMobErrorCodes(val adMobErrorCode: Int)
    {
        /**
         * These integers are matched against the error code the SDK passes to its failure
         * callbacks.
         */
        AdMobInternalError(0),
        AdMobInvalidRequest(1),
        AdMobNetworkError(2),
        AdMobNoFill(3);

        companion object
        {
            fun findErrorByCode(code: Int): AdMobErrorCodes?
            {
                // Linear scan over the four entries, returning the one whose number equals code;
                // for example, 3 gives AdMobNoFill.
                AdMobErrorCodes.values().forEach { adMobCode -> if (adMobCode.adMobErrorCode == code) return adMobCode }
                // A code with no entry, such as 4 or -1, yields null, which callers turn into a
                // generic failure.
                return null
            }
        }
    }

    // Setup Methods:
    /**
     * Initialize the AdMob SDK.
     */
    private fun setupAdMob()
    {
        MobileAds.initialize(CoreProvider.AppContext(), this.adMobAppId)
    }

    /**
     * Enable test ads when not running against the production server.
     */
    private fun enableTestModeIfNeeded(context: Context, adBuilder: AdRequest.Builder)
    {
        // Production requests carry no test device.
        if (ServerConfiguration.serverType() == ServerConfiguration.ServerType.production) return

        val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The test device id is the upper-cased MD5 of ANDROID_ID; Locale.ENGLISH keeps the
        // upper-casing the same on devices whose language has special casing rules.
        val hashedAndroidId = CryptoUtil.md5(androidId)?.toUpperCase(Locale.ENGLISH)
        // If md5 gives null, the request still goes out, just without a test device.
        if (hashedAndroidId != null)
        {
            adBuilder.addTestDevice(hashedAndroidId)
            TDLog.i("Rewarded Video Test Mode Enabled for $hashedAndroidId")
        }
        else
        {
            TDLog.i("Failed to enable Rewarded Video Test Mode")
        }
    }

    // Banner Methods:
    /**
     * Create a AdMob Banner Ad and place it into the Parent View.
     *
     * @param adId           The AdMob Ad Id for this Banner.
     * @param bannerSize     The desired Size for the Banner View
     * @param bannerContainer   The parent view to place the Banner into.
     * @param listener The Listener to receive Ad status callbacks.
     */
    fun createBannerAdView(adId: String, bannerSize: BannerSize, bannerContainer: ViewGroup?, listener: AdvertisingListener? = null)
    {
        // A missing container fails at once through the listener instead of loading an ad that
        // could never be shown.
        if (bannerContainer == null)
        {
            TDLog.e("Cannot create Banner, parent is null.")
            listener?.onAdFailed()
            return
        }

        // Because this when has no else branch, a new BannerSize case needs its own mapping here
        // before the code compiles.
        val adSize = when (bannerSize)
        {
            BannerSize.Banner           -> AdSize.BANNER
            BannerSize.LargeBanner      -> AdSize.LARGE_BANNER
            BannerSize.MediumRectangle  -> AdSize.MEDIUM_RECTANGLE
        }
        // The view is created detached and joins the container only once an ad has loaded, so a
        // failed load leaves the container untouched.
        val adView = AdView(bannerContainer.context)
        with (adView)
        {
            this.adSize = adSize
            this.adUnitId = adId
            this.adListener = object : AdListener()
            {
                override fun onAdFailedToLoad(errorCode: Int)
                {
                    super.onAdFailedToLoad(errorCode)
                    TDLog.i("Banner Ad - onAdFailedToLoad $errorCode")
                    // Banner failures report onAdFailed with no error detail, unlike rewarded
                    // videos, which map the code.
                    listener?.onAdFailed()
                }

                override fun onAdLoaded()
                {
                    super.onAdLoaded()
                    TDLog.i("Banner Ad - onAdLoaded")
                    // The parent check stops a second onAdLoaded for the same view from adding it
                    // again, since a view that already has a parent cannot be added to a
                    // ViewGroup.
                    if (adView.parent == null) bannerContainer.addView(adView)
                    // For banners, onAdOpened means the banner is now shown in the container.
                    listener?.onAdOpened()
                }
            }

            val builder = AdRequest.Builder()
            // Test mode must be applied to the builder before build(), since the built request is
            // what carries the test device.
            this@AdMobManager.enableTestModeIfNeeded(bannerContainer.context, builder)
            loadAd(builder.build())
        }
    }

    fun createPackagePurchaseCompleteBanner(bannerContainer: ViewGroup?)
    {
        this.createBannerAdView(this.packagePurchaseCompleteBannerAdId, BannerSize.Banner, bannerContainer,null)
    }

    fun createPackageSaleSuccessBanner(bannerContainer: ViewGroup?)
    {
        this.createBannerAdView(this.packageSaleSuccessBannerAdId, BannerSize.Banner, bannerContainer,null)
    }

    fun createShareAppBanner(bannerContainer: ViewGroup?)
    {
        this.createBannerAdView(this.shareAppBannerAdId, BannerSize.Banner, bannerContainer,null)
    }

    // Interstitial Methods:
    /**
     * Handle the event when the Interstitial failed to load.
     */
    private fun handleInterstitialAdFailedToLoad(errorCode: Int, adUnit: String, pendingAdMobAd: PendingAdMobAd, requestCompletion: ((PendingAdMobAd) -> Unit)?)
    {
        // Unknown codes give null here and fall into the ResponseError branch below.
        val adMobErrorCode = AdMobErrorCodes.findErrorByCode(errorCode)
        TDLog.i("Interstitial Video failed: $adUnit $errorCode $adMobErrorCode")
        // Only no-fill is told apart; internal, invalid-request, network and unknown codes all
        // become ResponseError.
        if (adMobErrorCode == AdMobErrorCodes.AdMobNoFill) pendingAdMobAd.status = PendingAd.Status.NoFill
        else pendingAdMobAd.status = PendingAd.Status.ResponseError
        // The completion receives the same PendingAdMobAd object, now carrying its new status.
        requestCompletion?.invoke(pendingAdMobAd)
    }

    /**
     * Handle the event when the Interstitial is loaded and ready to display.
     */
    private fun handleInterstitialAdLoaded(adUnit: String, pendingAdMobAd: PendingAdMobAd, requestCompletion: ((PendingAdMobAd) -> Unit)?)
    {
        TDLog.i("Interstitial Video loaded: $adUnit")
        // ReadyToDisplay is set before the completion runs, so the callback sees the ad as
        // showable.
        pendingAdMobAd.status = PendingAd.Status.ReadyToDisplay
        requestCompletion?.invoke(pendingAdMobAd)
    }

    /**
     * Prepare and request a AdMobInterstitial Video.
     */
    fun prepareAndRequestInterstitial(context: Context, adUnit: String, requestCompletion: ((PendingAdMobAd) -> Unit)? = null): PendingAdMobAd
    {
        // The loading is AdManager's, which holds the loaded ad in the PendingAdMobAd it returns.
        return AdManager.loadInterstitial(context, adUnit, requestCompletion)
    }

    // Reward Methods:
    /**
     * Prepare and present a AdMob Reward Video Ad.
     *
     * @param activity    The activity that will present the Reward Video.
     * @param adUnit      The AdMob Ad Id for this Reward Video.
     * @param payload     Custom data attached to this Reward Video.
     * @param listener    The Listener to receive Ad status callbacks.
     */
    fun presentRewardedVideo(activity: Activity, adUnit: String, payload: String?, listener: AdvertisingListener? = null)
    {
        // Rewarded Video Ads must be presented from main thread.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            TDLog.e("Canceled Rewarded Video. Must be called from main thread.")
            listener?.onAdFailed()
            return
        }

        val adMobApp = this.adMobAppId
        // The app id and account id are captured in locals, so every callback logs the values the
        // request was made with.
        val accountId = APIManager.account?.id
        val video = MobileAds.getRewardedVideoAdInstance(activity)
        with (video)
        {
            // The listener, userId and customData are set on this instance on each call, so the
            // flag is checked before any of them is touched; a video already in flight keeps its
            // own listener.
            if (this@AdMobManager.hasPendingRewardedVideo)
            {
                TDLog.i("Canceled Rewarded Video. Cannot show multiple Rewarded Videos at a time.")
                listener?.onAdFailed()
                return
            }

            // The flag is set before loading, so a second call that arrives before any callback is
            // refused.
            this@AdMobManager.hasPendingRewardedVideo = true

            // With no account, accountId is null and toString() yields the text "null", which
            // becomes the userId.
            this.userId = accountId.toString()
            this.customData = payload
            this.rewardedVideoAdListener = object : RewardedVideoAdListener
            {
                override fun onRewarded(reward: RewardItem?)
                {
                    TDLog.i("Rewarded Video rewarded: $adMobApp $adUnit $accountId $payload")
                    // Conversion is reported when the reward is granted; the flag stays set until
                    // the video is closed.
                    listener?.onAdConversion()
                }

                override fun onRewardedVideoAdClosed()
                {
                    TDLog.i("Rewarded Video closed: $adMobApp $adUnit $accountId $payload")
                    // Clearing the flag on close lets the next presentRewardedVideo call through.
                    this@AdMobManager.hasPendingRewardedVideo = false
                    listener?.onAdClosed()
                }

                override fun onRewardedVideoAdFailedToLoad(errorCode: Int)
                {
                    val adMobErrorCode = AdMobErrorCodes.findErrorByCode(errorCode)
                    TDLog.i("Rewarded Video failed: $adMobApp $adUnit $accountId $payload $errorCode $adMobErrorCode")
                    this@AdMobManager.hasPendingRewardedVideo = false
                    // For example, code 2 maps to AdMobNetworkError and then NetworkError; a code
                    // outside 0 to 3 finds no entry and becomes UnknownError.
                    val adErrorCallback = when (adMobErrorCode)
                    {
                        AdMobErrorCodes.AdMobNoFill         -> AdFailedError.NoAdAvailable
                        AdMobErrorCodes.AdMobInternalError  -> AdFailedError.InternalError
                        AdMobErrorCodes.AdMobInvalidRequest -> AdFailedError.InvalidRequest
                        AdMobErrorCodes.AdMobNetworkError   -> AdFailedError.NetworkError
                        else                                -> AdFailedError.UnknownError
                    }
                    listener?.onAdFailed(adErrorCallback)
                }

                override fun onRewardedVideoAdLeftApplication()
                {
                    TDLog.i("Rewarded Video left app: $adMobApp $adUnit $accountId $payload")
                }

                override fun onRewardedVideoAdLoaded()
                {
                    // Only an explicit false declines. With no listener the comparison is null ==
                    // false, which is false, so the video is shown. Declining clears the flag,
                    // since no close callback will follow.
                    if (listener?.onShouldPresentAd() == false)
                    {
                        this@AdMobManager.hasPendingRewardedVideo = false
                        return
                    }

                    if (isLoaded) show()      // Show the Reward Video if it has loaded.
                    TDLog.i("Rewarded Video loaded: $adMobApp $adUnit $accountId $payload")
                }

                override fun onRewardedVideoAdOpened()
                {
                    TDLog.i("Rewarded Video opened: $adMobApp $adUnit $accountId $payload")
                    listener?.onAdOpened()
                }

                override fun onRewardedVideoCompleted()
                {
                    TDLog.i("Rewarded Video complete: $adMobApp $adUnit $accountId $payload")
                    listener?.onAdCompleted()
                }

                override fun onRewardedVideoStarted()
                {
                    TDLog.i("Rewarded Video started: $adMobApp $adUnit $accountId $payload")
                }
            }

            TDLog.i("Rewarded Video loading: $adMobApp $adUnit $accountId $payload")
            // onAdLoading is sent before loadAd, so the listener hears of loading before any SDK
            // callback.
            listener?.onAdLoading()
            val builder = AdRequest.Builder()
            this@AdMobManager.enableTestModeIfNeeded(activity, builder)
            loadAd(adUnit, builder.build())
        }
    }
}
