/*
 * Reads banner settings from a news item's URL query and passes them to the matching ad supplier.
 * loadBanner clears the container, then requires the URL, the supplierAdId and supplier
 * parameters, and a supplier name that Jackson maps onto BannerSupplier. Any missing or unmapped
 * value is logged, onAdFailed is called, and nothing is loaded. AdMob banners also need a
 * supplierAdSize parameter that maps onto BannerSize, while Fyber banners go straight to FyberAds.
 * pauseBanner and resumeBanner switch an AdMob or Fyber container to its default or alternate
 * banner and ignore other suppliers.
 */
package app.deeplink

import android.view.ViewGroup
import app.core.AdManager
import app.core.FyberAds
import app.duration.UriParser
import app.log.Logger
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.BannerSize
import com.zallatia.dentcore.model.advertising.BannerSupplier
import com.fasterxml.jackson.databind.ObjectMapper

object BannerAdLoader {
    val instance: BannerAdLoader get() = this

    fun loadBanner(newsItem: NewsItem, bannerContainer: ViewGroup?, listener: AdvertisingListener) {
        // The container is cleared first, so a failed load leaves it empty.
        bannerContainer?.removeAllViews()

        val url = newsItem.url ?: run {
            Logger.logError("Cannot create Banner, URL is null.")
            listener.onAdFailed()
            return
        }

        val adUnit = UriParser.getQueryParameter("supplierAdId", url) ?: run {
            Logger.logError("Cannot create Banner, Ad Unit is null.")
            listener.onAdFailed()
            return
        }

        val supplierName = UriParser.getQueryParameter("supplier", url) ?: run {
            Logger.logError("Cannot create Banner, Supplier is null.")
            listener.onAdFailed()
            return
        }

        val supplier = try {
            // Quoting the name makes it a JSON string that Jackson maps onto an enum constant; for
            // example, supplier=Fyber becomes the text "Fyber" and yields BannerSupplier.Fyber,
            // while an unknown name throws and is reported as a failure.
            ObjectMapper().readValue("\"$supplierName\"", BannerSupplier::class.java)
        } catch (e: Exception) {
            Logger.logError("Cannot create Banner, Supplier $supplierName is not supported")
            listener.onAdFailed()
            return
        }

        // A supplier that parses but has no loader here still fails through the listener.
        when (supplier) {
            BannerSupplier.AdMob -> {
                createBannerFromSize(adUnit, bannerContainer, url, listener)
            }
            BannerSupplier.Fyber -> {
                loadFyberBanner(adUnit, bannerContainer, listener)
            }
            else -> {
                Logger.logError("Cannot create Banner, Supplier $supplier is not supported")
                listener.onAdFailed()
            }
        }
    }

    /**
     * For AdMob a null container is skipped, but for Fyber it is passed on unchanged.
     */
    fun pauseBanner(bannerContainer: ViewGroup?, supplier: BannerSupplier) {
        when (supplier) {
            BannerSupplier.AdMob -> {
                bannerContainer?.let { AdManager.showDefaultBanner(it) }
            }
            BannerSupplier.Fyber -> {
                FyberAds.loadDefaultBanner(bannerContainer)
            }
            else -> {
            }
        }
    }

    fun resumeBanner(bannerContainer: ViewGroup?, supplier: BannerSupplier) {
        when (supplier) {
            BannerSupplier.AdMob -> {
                bannerContainer?.let { AdManager.showAltBanner(it) }
            }
            BannerSupplier.Fyber -> {
                FyberAds.loadAlternateBanner(bannerContainer)
            }
            else -> {
            }
        }
    }

    private fun createBannerFromSize(
        adUnit: String,
        bannerContainer: ViewGroup?,
        url: String,
        listener: AdvertisingListener
    ) {
        // Only AdMob reads this parameter, so a Fyber URL without it still loads.
        val adSizeString = UriParser.getQueryParameter("supplierAdSize", url) ?: run {
            Logger.logError("Cannot create Banner, Ad Size is null.")
            listener.onAdFailed()
            return
        }

        val adSize = try {
            // Uses the same quoting as the supplier; a size that does not map onto BannerSize
            // fails the load.
            ObjectMapper().readValue("\"$adSizeString\"", BannerSize::class.java)
        } catch (e: Exception) {
            Logger.logError("Cannot create Banner, Ad Size $adSizeString is not supported.")
            listener.onAdFailed()
            return
        }

        AdManager.showBanner(adUnit, adSize, bannerContainer, listener)
    }

    private fun loadFyberBanner(
        adUnit: String,
        bannerContainer: ViewGroup?,
        listener: AdvertisingListener
    ) {
        FyberAds.loadBanner(adUnit, bannerContainer, listener)
    }

}
