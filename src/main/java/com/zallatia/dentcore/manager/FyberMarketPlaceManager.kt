/*
 * Wraps the Inneractive ad SDK so the app can show banner ads inside a given container and request
 * fullscreen ads whose progress is tracked in a PendingFyberFullscreenAd. Ad unit IDs and the
 * marketplace ID are resolved lazily from the server type. The object's init block initializes the
 * SDK and sets GDPR consent from the current account, so this happens before any public method
 * runs. Banner calls go through createBannerAdView, which uses requestAd to build and send the
 * request and then binds the view or reports failure to the listener. Fullscreen requests return
 * the pending ad at once, and the SDK listener later sets its status and calls the completion.
 */
package com.zallatia.dentcore.manager

import android.view.ViewGroup
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.PendingAd
import com.zallatia.dentcore.model.advertising.PendingFyberFullscreenAd
import com.zallatia.dentcore.network.ServerConfiguration
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController

object FyberMarketPlaceManager {
    /**
     * Resolved once, on first use, from ServerConfiguration.serverType(). The when covers every
     * server type, and development, staging and trial share one ID.
     */
    private val packagePurchaseCompleteBannerAdId by lazy {
        when (ServerConfiguration.serverType()) {
            ServerConfiguration.ServerType.development, ServerConfiguration.ServerType.staging, ServerConfiguration.ServerType.trial -> {
                "202949"
            }

            ServerConfiguration.ServerType.reference -> {
                // Reference
                "202947"
            }

            ServerConfiguration.ServerType.production -> {
                "202953"
            }
        }
    }

    private val packageSaleSuccessBannerAdId by lazy {
        when (ServerConfiguration.serverType()) {
            ServerConfiguration.ServerType.development, ServerConfiguration.ServerType.staging, ServerConfiguration.ServerType.trial -> {
                "202952"
            }

            ServerConfiguration.ServerType.reference -> {
                // Reference
                "202948"
            }

            ServerConfiguration.ServerType.production -> {
                "202954"
            }
        }
    }

    private val shareAppBannerAdId by lazy {
        when (ServerConfiguration.serverType()) {
            ServerConfiguration.ServerType.development, ServerConfiguration.ServerType.staging, ServerConfiguration.ServerType.trial -> {
                "202118"
            }

            ServerConfiguration.ServerType.reference -> {
                // Reference
                "202631"
            }

            ServerConfiguration.ServerType.production -> {
                "199013"
            }
        }
    }

    /**
     * App-level ID passed to InneractiveAdManager.initialize. It is first read during init, so the
     * server type must already be available when this object is first touched.
     */
    private val fyberMarketPlaceId by lazy {
        when (ServerConfiguration.serverType()) {
            ServerConfiguration.ServerType.development, ServerConfiguration.ServerType.staging, ServerConfiguration.ServerType.trial -> {
                "110547"
            }

            ServerConfiguration.ServerType.reference -> {
                "110674"
            }

            ServerConfiguration.ServerType.production -> {
                "109947"
            }
        }
    }

    /**
     * Builds a spot with a banner view controller and sends the request right away. The caller
     * gets the spot back to attach its own request listener.
     */
    private fun requestAd(adUnitId: String): InneractiveAdSpot? {
        // Create a spot for the ad.
        val adSpot = InneractiveAdSpotManager.get().createSpot()
        // We're now creating a new controller for this spot.
        val controller = InneractiveAdViewUnitController()
        // If the spot is null, these safe calls skip the controller and the request, and null is
        // returned to the caller.
        adSpot?.addUnitController(controller)

        // In order to use this spot you need to create an ad request and send it to the server.
        val request = InneractiveAdRequest(adUnitId)

        // We then ask the spot to perform the request, so the ad will show if we have something suitable.
        adSpot?.requestAd(request)
        return adSpot
    }

    private fun handleOnFullscreenAdFailedToLoad(
        adUnitId: String,
        error: InneractiveErrorCode?,
        pendingAd: PendingFyberFullscreenAd,
        requestCompletion: ((PendingFyberFullscreenAd) -> Unit)?
    ) {
        // Notify the error code we got from the ad request.
        TDLog.i("Interstitial Video failed: $adUnitId ${error}")
        // Only NO_FILL maps to NoFill. Every other code, including a null one, becomes
        // ResponseError, so callers can tell empty inventory apart from failures.
        when (error) {
            InneractiveErrorCode.NO_FILL -> {
                pendingAd.status = PendingAd.Status.NoFill
            }

            else -> {
                pendingAd.status = PendingAd.Status.ResponseError
            }
        }
        // Called after the status is set, so the callback always sees the final state.
        requestCompletion?.invoke(pendingAd)
    }

    private fun handleOnFullscreenAdLoaded(
        adUnitId: String,
        pendingAd: PendingFyberFullscreenAd,
        requestCompletion: ((PendingFyberFullscreenAd) -> Unit)?
    ) {
        TDLog.i("Interstitial Video loaded: $adUnitId")

        pendingAd.status = PendingAd.Status.ReadyToDisplay
        requestCompletion?.invoke(pendingAd)
    }

    fun createBannerAdView(
        adId: String,
        bannerContainer: ViewGroup?,
        listener: AdvertisingListener? = null
    ) {
        // Fails before any spot is created, so no request is sent without a place to bind the
        // view.
        if (bannerContainer == null) {
            TDLog.e("Cannot create Banner, parent is null.")
            listener?.onAdFailed()
            return
        }

        val adSpot = requestAd(adId)
        adSpot?.setRequestListener(object : InneractiveAdSpot.RequestListener {
            override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
                TDLog.i("Banner Ad - onInneractiveSuccessfulAdRequest")
                // A null spot enters this block and ends at the cast check as a failure. A
                // non-null spot that is not ready skips the block, and the listener gets no
                // callback.
                if (adSpot == null || adSpot.isReady) {
                    // Bind the loaded banner into the given container.
                    val unitController = adSpot?.selectedUnitController
                    val adViewController = unitController as? InneractiveAdViewUnitController
                    if (adViewController == null) {
                        TDLog.e("Cannot create Banner, cast failed.")
                        listener?.onAdFailed()
                        return
                    }
                    // The ad view is placed in the container captured from the outer call, and
                    // only then is success reported.
                    adViewController.bindView(bannerContainer)
                    listener?.onAdOpened()
                }
            }

            override fun onInneractiveFailedAdRequest(
                adSpot: InneractiveAdSpot?,
                errorCode: InneractiveErrorCode?
            ) {
                TDLog.i("Banner Ad - onInneractiveFailedAdRequest $errorCode")
                // Every failure code is reported the same way; the code itself is only logged.
                listener?.onAdFailed()
            }
        })
    }

    /**
     * No listener is passed, so these wrappers only log their outcome.
     */
    fun createPackagePurchaseCompleteBanner(bannerContainer: ViewGroup?) {
        createBannerAdView(packagePurchaseCompleteBannerAdId, bannerContainer)
    }

    fun createPackageSaleSuccessBanner(bannerContainer: ViewGroup?) {
        createBannerAdView(packageSaleSuccessBannerAdId, bannerContainer)
    }

    /** Share App */
    fun createShareAppBanner(bannerContainer: ViewGroup?) {
        createBannerAdView(shareAppBannerAdId, bannerContainer)
    }

    /**
     * Fullscreen Ad
     */
    fun prepareAndRequestFullscreenAd(
        adUnit: String,
        requestCompletion: ((PendingFyberFullscreenAd) -> Unit)? = null
    ): PendingFyberFullscreenAd {
        val adSpot = InneractiveAdSpotManager.get().createSpot()

        val controller = InneractiveFullscreenUnitController()

        // We then create a new ad request, targeted at our specific ad placement
        val request = InneractiveAdRequest(adUnit)

        // Starts as Requesting and keeps the spot and controller together with the status. The
        // listener below updates this same instance.
        val pendingAd = PendingFyberFullscreenAd(PendingAd.Status.Requesting, adSpot, controller)

        // Here we define a listener for the request we send to the server.
        val adSpotListener = object : InneractiveAdSpot.RequestListener {
            override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
                handleOnFullscreenAdLoaded(adUnit, pendingAd, requestCompletion)
            }

            override fun onInneractiveFailedAdRequest(
                adSpot: InneractiveAdSpot?,
                errorCode: InneractiveErrorCode?
            ) {
                handleOnFullscreenAdFailedToLoad(adUnit, errorCode, pendingAd, requestCompletion)
            }
        }

        TDLog.i("Interstitial Video loading: $adUnit")
        // The controller and listener are attached before requestAd, so the SDK's response reaches
        // the handle functions.
        adSpot.addUnitController(controller)
        adSpot.setRequestListener(adSpotListener)
        adSpot.requestAd(request)

        // Returned while still Requesting. Callers should wait for the completion or check the
        // status before using it.
        return pendingAd
    }

    private fun setupFyberMarketplace() {
        // Initialization comes before the consent update, so consent is applied to an already
        // initialized SDK.
        InneractiveAdManager.initialize(CoreProvider.AppContext(), fyberMarketPlaceId)

        updateUser(APIManager.account)
    }

    fun updateUser(account: Account?) {
        // Consent is true only when the account, its privacy policy status and gdprConform are all
        // present and true. A null anywhere in that chain gives false.
        val gdprConform = account?.privacyPolicyStatus?.gdprConform ?: false
        InneractiveAdManager.setGdprConsent(gdprConform)
    }

    fun logout() {
        // Same effect as updateUser(null): consent is withdrawn until a new account is applied.
        InneractiveAdManager.setGdprConsent(false)
    }

    /**
     * Runs on first access to the object, so SDK setup happens before the body of any public
     * function executes.
     */
    init {
        setupFyberMarketplace()
    }
}
