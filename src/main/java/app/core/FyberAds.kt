package app.core

import android.view.ViewGroup
import com.zallatia.dentcore.manager.FyberMarketPlaceManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.advertising.AdvertisingListener

/**
 * Fyber's banners and their GDPR consent, through the core layer's [FyberMarketPlaceManager].
 */
object FyberAds {

    fun loadBanner(adUnit: String, bannerContainer: ViewGroup?, listener: AdvertisingListener?) =
        FyberMarketPlaceManager.createBannerAdView(adUnit, bannerContainer, listener)

    fun loadDefaultBanner(bannerContainer: ViewGroup?) = FyberMarketPlaceManager.createPackagePurchaseCompleteBanner(bannerContainer)

    fun loadAlternateBanner(bannerContainer: ViewGroup?) = FyberMarketPlaceManager.createPackageSaleSuccessBanner(bannerContainer)

    /** Consent follows the account's privacy policy status. */
    fun applyGdprConsent(account: Account?) = FyberMarketPlaceManager.updateUser(account)

    fun resetGdprConsent() = FyberMarketPlaceManager.logout()
}
