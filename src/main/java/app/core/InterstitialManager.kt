package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.FyberMarketPlaceManager
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.Interstitial
import com.zallatia.dentcore.model.advertising.InterstitialSupplier
import com.zallatia.dentcore.model.advertising.PendingAd

/**
 * Keeps one requested ad per interstitial (by its uniqueId) and shows it on demand. A listener that
 * asks before the ad has loaded waits for the load; a shown or failed ad is requested again.
 */
object InterstitialManager {
    private val pendingAds = HashMap<String, PendingAd>()
    private val waitingListeners = HashMap<String, AdvertisingListener>()

    fun isReadyToDisplay(interstitial: Interstitial): Boolean =
        pendingAds[interstitial.uniqueId]?.status == PendingAd.Status.ReadyToDisplay

    fun loadAd(activity: Activity, interstitial: Interstitial, advertisingListener: AdvertisingListener) {
        interstitial.adId ?: return
        interstitial.supplier ?: return
        val uniqueId = interstitial.uniqueId
        val ad = pendingAds[uniqueId]
        advertisingListener.onAdLoading()

        when (ad?.status) {
            null -> {
                waitingListeners[uniqueId] = advertisingListener
                requestAd(activity, interstitial)
            }
            PendingAd.Status.NoFill, PendingAd.Status.ResponseError -> {
                advertisingListener.onAdFailed(AdFailedError.NoAdAvailable)
                pendingAds.remove(uniqueId)
                requestAd(activity, interstitial)
            }
            PendingAd.Status.ReadyToDisplay -> {
                if (ad.display(activity, advertisingListener)) {
                    pendingAds.remove(uniqueId)
                    requestAd(activity, interstitial)
                }
            }
            PendingAd.Status.Requesting -> waitingListeners[uniqueId] = advertisingListener
        }
    }

    private fun requestAd(activity: Activity, interstitial: Interstitial) {
        val adId = interstitial.adId ?: return
        val uniqueId = interstitial.uniqueId
        if (pendingAds.containsKey(uniqueId)) return

        val onLoaded: (PendingAd) -> Unit = {
            waitingListeners.remove(uniqueId)?.let { loadAd(activity, interstitial, it) }
        }
        pendingAds[uniqueId] = when (interstitial.supplier ?: return) {
            InterstitialSupplier.Admob -> AdManager.loadInterstitial(activity, adId, onLoaded)
            InterstitialSupplier.Fyber -> FyberMarketPlaceManager.prepareAndRequestFullscreenAd(adId, onLoaded)
        }
    }
}
