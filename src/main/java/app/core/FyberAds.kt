package app.core

import android.view.ViewGroup
import com.zallatia.dentcore.manager.FyberMarketPlaceManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.advertising.AdvertisingListener

/**
 * Fyber marketplace banners and consent, run by FyberMarketPlaceManager. The default banner is the
 * purchase-complete one, the alternate banner the share-app one.
 */
object FyberAds {
    fun applyGdprConsent(account: Account?) = FyberMarketPlaceManager.updateUser(account)

    fun resetGdprConsent() = FyberMarketPlaceManager.logout()

    fun loadBanner(adUnit: String, bannerContainer: ViewGroup?, listener: AdvertisingListener?) =
        FyberMarketPlaceManager.createBannerAdView(adUnit, bannerContainer, listener)

    fun loadDefaultBanner(bannerContainer: ViewGroup?) =
        FyberMarketPlaceManager.createPackagePurchaseCompleteBanner(bannerContainer)

    fun loadAlternateBanner(bannerContainer: ViewGroup?) =
        FyberMarketPlaceManager.createShareAppBanner(bannerContainer)
}
