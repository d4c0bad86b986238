/*
 * Builds advertising banners into a container view, choosing the ad network from a supplier value.
 * For news banners, createNewsBanner reads the supplier and ad unit from query parameters of the
 * news item's URL, and for AdMob it also reads the size. It converts the text values to the
 * BannerSupplier and BannerSize enums through Jackson, then hands off to AdMobManager or
 * FyberMarketPlaceManager. Each missing or unparsable value is logged and reported once through
 * listener.onAdFailed, and no ad is requested. The purchase, sale and share banners take the
 * supplier directly and do nothing for suppliers other than AdMob and Fyber.
 */
package com.zallatia.dentapp.manager

import android.view.ViewGroup
import com.zallatia.dentcore.helper.UrlHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.AdMobManager
import com.zallatia.dentcore.manager.FyberMarketPlaceManager
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.BannerSize
import com.zallatia.dentcore.model.advertising.BannerSupplier
import com.fasterxml.jackson.databind.ObjectMapper

object BannerManager {

    /**
     * News Banner
     */

    private fun createAdMobNewsBanner(
        adUnit: String,
        bannerContainer: ViewGroup?,
        url: String,
        listener: AdvertisingListener
    ) {
        // Only the AdMob path reads a size; the Fyber call takes none.
        val adSize = UrlHelper.getUrlParameter("supplierAdSize", url)

        if (adSize == null) {
            TDLog.e("Cannot create Banner, Ad Size is null.")
            listener.onAdFailed()
            return
        }

        val size: BannerSize
        try {
            // The value is wrapped in quotes so Jackson reads it as a JSON string and maps it to a
            // BannerSize constant. A value that matches no constant throws and is treated as
            // unsupported.
            size = ObjectMapper().readValue("\"$adSize\"", BannerSize::class.java)
        }
        catch (e: Exception) {
            TDLog.e("Cannot create Banner, Ad Size $adSize is not supported.")
            listener.onAdFailed()
            return
        }

        AdMobManager.createBannerAdView(adUnit, size, bannerContainer, listener)
    }

    private fun createFyberNewsBanner(
        adUnit: String,
        bannerContainer: ViewGroup?,
        listener: AdvertisingListener
    ) {
        FyberMarketPlaceManager.createBannerAdView(adUnit, bannerContainer, listener)
    }

    fun createNewsBanner(newsItem: NewsItem, bannerContainer: ViewGroup?, listener: AdvertisingListener ) {
        // The container is cleared before any check, so a failed request leaves it empty rather
        // than still showing an earlier banner.
        bannerContainer?.removeAllViews()

        val url = newsItem.url

        if (url == null) {
            TDLog.e("Cannot create Banner, URL is null.")
            listener.onAdFailed()
            return
        }

        // The ad unit is checked before the supplier, so a URL missing both logs only the ad unit
        // error.
        val adUnit = UrlHelper.getUrlParameter("supplierAdId", url)
        if (adUnit == null) {
            TDLog.e("Cannot create Banner, Ad Unit is null.")
            listener.onAdFailed()
            return
        }

        val supplier = UrlHelper.getUrlParameter("supplier", url)

        if (supplier == null) {
            TDLog.e("Cannot create Banner, Supplier is null.")
            listener.onAdFailed()
            return
        }

        val bannerSupplier: BannerSupplier
        try {
            // Parsed the same way as the size, so an unknown supplier name ends in the catch
            // below.
            bannerSupplier = ObjectMapper().readValue("\"$supplier\"", BannerSupplier::class.java)
        }
        catch (e: Exception) {
            TDLog.e("Cannot create Banner, Supplier $supplier is not supported")
            listener.onAdFailed()
            return
        }

        // Any other BannerSupplier value parses but is rejected here with the same failure
        // callback.
        when (bannerSupplier) {
            BannerSupplier.AdMob -> {
                createAdMobNewsBanner(adUnit, bannerContainer, url, listener)
            }

            BannerSupplier.Fyber -> {
                createFyberNewsBanner(adUnit, bannerContainer, listener)
            }

            else -> {
                TDLog.e("Cannot create Banner, Supplier $bannerSupplier is not supported")
                listener.onAdFailed()
            }
        }
    }

    /**
     * Package Purchase Complete Banner
     */

    fun createPackagePurchaseCompleteBanner(bannerContainer: ViewGroup?, supplier: BannerSupplier) {
        when (supplier) {
            // These banners have no listener, so an unhandled supplier gives no failure signal.
            BannerSupplier.AdMob -> AdMobManager.createPackagePurchaseCompleteBanner(bannerContainer)
            BannerSupplier.Fyber -> FyberMarketPlaceManager.createPackagePurchaseCompleteBanner(bannerContainer)
            else -> {}
        }
    }

    /**
     * Package Sale Success Banner
     */

    fun createPackageSaleSuccessBanner(bannerContainer: ViewGroup?, supplier: BannerSupplier) {
        when (supplier) {
            BannerSupplier.AdMob -> AdMobManager.createPackageSaleSuccessBanner(bannerContainer)
            BannerSupplier.Fyber -> FyberMarketPlaceManager.createPackageSaleSuccessBanner(bannerContainer)
            else -> {}
        }
    }

    /**
     * Share App Banner
     */

    fun createShareAppBanner(bannerContainer: ViewGroup?, supplier: BannerSupplier) {
        when (supplier) {
            BannerSupplier.AdMob -> AdMobManager.createShareAppBanner(bannerContainer)
            BannerSupplier.Fyber -> FyberMarketPlaceManager.createShareAppBanner(bannerContainer)
            else -> {}
        }
    }
}
