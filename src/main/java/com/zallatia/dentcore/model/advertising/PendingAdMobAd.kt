package com.zallatia.dentcore.model.advertising

import android.app.Activity
import com.google.android.gms.ads.InterstitialAd

/**
 * An AdMob interstitial; AdMobManager sets the status as it loads.
 */
class PendingAdMobAd(override var status: PendingAd.Status, var interstitialAd: InterstitialAd?) : PendingAd {

    override fun display(activity: Activity, advertisingListener: AdvertisingListener): Boolean {
        val interstitial = interstitialAd ?: return false
        if (status != PendingAd.Status.ReadyToDisplay || !advertisingListener.onShouldPresentAd()) return false
        interstitial.show()
        return true
    }
}
