package app.core

import android.app.Activity
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.Interstitial
import com.zallatia.dentcore.manager.InterstitialManager as CoreInterstitialManager

/**
 * The core layer's InterstitialManager under the names the app layer calls: the ads that the news
 * items' prefetch requested there are the ones asked for and shown here.
 */
object InterstitialManager {
    fun isReadyToDisplay(interstitial: Interstitial): Boolean = CoreInterstitialManager.isInterstitialReadyToDisplay(interstitial)

    fun loadAd(activity: Activity, interstitial: Interstitial, advertisingListener: AdvertisingListener) =
        CoreInterstitialManager.presentInterstitial(activity, interstitial, advertisingListener)
}
