package com.zallatia.dentcore.model.advertising

import android.app.Activity
import app.core.AdManager
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * An AdMob interstitial; the loaded ad is set once AdMob delivers it.
 */
class PendingAdMobAd(
    override var status: PendingAd.Status,
    var interstitialAd: InterstitialAd?
) : PendingAd {

    override fun display(activity: Activity, advertisingListener: AdvertisingListener): Boolean =
        AdManager.showInterstitial(interstitialAd, activity, advertisingListener)
}
