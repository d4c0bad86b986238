/*
 * Keeps one cached ad request per interstitial uniqueId and shows it when asked.
 * startToCacheInterstitial gets a PendingAd from AdMobManager or FyberMarketPlaceManager and
 * stores it in pendingAds. presentInterstitial acts on that entry's status: it displays the ad,
 * reports a failure, or parks the listener in presentationAdListener while the request is still
 * running. When the supplier calls the completion it was given, handleAdLoaded takes the parked
 * listener and calls presentInterstitial again. After a successful display or a failed status, the
 * entry is dropped and a new request starts.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.Interstitial
import com.zallatia.dentcore.model.advertising.InterstitialSupplier
import com.zallatia.dentcore.model.advertising.PendingAd
import com.zallatia.dentcore.util.ThreadUtil

object InterstitialManager {
  /**
   * Keyed by Interstitial.uniqueId and holds at most one entry per id.
   */
  val pendingAds = HashMap<String, PendingAd>()
  /**
   * Holds listeners waiting for an ad that is still loading; a later call for the same id replaces
   * the earlier listener.
   */
  val presentationAdListener = HashMap<String, AdvertisingListener>()

  private fun adForInterstitial(interstitial: Interstitial): PendingAd? {
    val adId = interstitial.adId
    val supplier = interstitial.supplier

    if (adId != null && supplier != null) {
      val uniqueId = interstitial.uniqueId
      val ad = pendingAds[uniqueId]
      if (ad == null) {
        TDLog.e("No ad cached for interstitial $uniqueId")
      }
      return ad
    }

    TDLog.e("Invalid data in interstitial detected - adId & supplier must not be null")
    return null
  }

  fun presentInterstitial(context: Context, interstitial: Interstitial, advertisingListener: AdvertisingListener) {
    interstitial.adId ?: return
    interstitial.supplier ?: return

    val uniqueId = interstitial.uniqueId
    val ad = adForInterstitial(interstitial)
    advertisingListener.onAdLoading()

    // No entry yet, so the listener is parked before the request starts, and handleAdLoaded
    // presents the ad once it loads.
    if (ad == null) {
      presentationAdListener[uniqueId] = advertisingListener
      startToCacheInterstitial(context, interstitial)
    } else {
      when (ad.status) {
        PendingAd.Status.NoFill, PendingAd.Status.ResponseError -> {
          advertisingListener.onAdFailed(AdFailedError.NoAdAvailable)
          pendingAds.remove(uniqueId)
          startToCacheInterstitial(context, interstitial)
        }
        PendingAd.Status.ReadyToDisplay -> {
          ThreadUtil.runOnMainThread {
            // The entry is removed only when display returns true; otherwise it stays
            // ReadyToDisplay and a later call can try again.
            if (ad.display(context as Activity, advertisingListener)) {
              pendingAds.remove(uniqueId)
              startToCacheInterstitial(context, interstitial)
            }
          }
        }
        PendingAd.Status.Requesting -> {
          presentationAdListener[uniqueId] = advertisingListener
        }
        else -> {
        }
      }
    }
  }

  fun isInterstitialReadyToDisplay(interstitial: Interstitial): Boolean {
    return adForInterstitial(interstitial)?.status == PendingAd.Status.ReadyToDisplay
  }

  fun removeAdListener(interstitial: Interstitial) {
    val uniqueId = interstitial.uniqueId
    presentationAdListener.remove(uniqueId)
  }

  fun startToCacheInterstitial(context: Context, interstitial: Interstitial) {
    val adId = interstitial.adId ?: return
    val supplier = interstitial.supplier ?: return

    ThreadUtil.runOnMainThread {
      val uniqueId = interstitial.uniqueId
      val pendingAd = pendingAds[uniqueId]
      // An entry in any status blocks a new request, so callers remove failed or shown entries
      // first, as presentInterstitial does.
      if (pendingAd != null) {
        return@runOnMainThread
      }

      val innerRequestCompletion: (PendingAd) -> Unit = { _ ->
        handleAdLoaded(context, interstitial)
      }

      val ad = when (supplier) {
        InterstitialSupplier.Admob -> {
          AdMobManager.prepareAndRequestInterstitial(context, adId, innerRequestCompletion)
        }
        InterstitialSupplier.Fyber -> {
          FyberMarketPlaceManager.prepareAndRequestFullscreenAd(adId, innerRequestCompletion)
        }
      }
      pendingAds[uniqueId] = ad
    }
  }

  private fun handleAdLoaded(context: Context, interstitial: Interstitial) {
    val uniqueId = interstitial.uniqueId
    val presenterListener = presentationAdListener[uniqueId]
    if (presenterListener != null) {
      // The listener is removed before presentInterstitial runs, which parks it again if the
      // status is still Requesting.
      presentationAdListener.remove(uniqueId)
      presentInterstitial(context, interstitial, presenterListener)
    }
  }
}
