package app.core

import android.app.Activity
import android.content.Context
import com.zallatia.dentcore.manager.NewsItemManager
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.InterstitialTrigger

/**
 * Clicks on news items and the interstitials they may show, counted by the core layer's
 * [NewsItemManager].
 */
object NewsItemClickTracker {

    interface NewsItemClickListener {
        fun onItemClicked(newsItem: NewsItem)
    }

    fun prefetchInterstitial(context: Context, newsItem: NewsItem) = NewsItemManager.cacheInterstitialIfAvailable(context, newsItem)

    /** Counts the click and shows the item's interstitial when due; otherwise opens the item. True when the interstitial shows. */
    fun onItemTapped(activity: Activity, newsItem: NewsItem, handleInterstitial: Boolean, listener: AdvertisingListener) =
        NewsItemManager.handleNewsItemClickWithPossibleInterstitialHandling(activity, newsItem, handleInterstitial, listener)

    fun openNewsUrl(activity: Activity, newsItem: NewsItem) = NewsItemManager.handleClickWithoutInterstitialHandling(activity, newsItem)

    fun cancelInterstitial(newsItem: NewsItem) = NewsItemManager.removeAdListener(newsItem)

    fun recordClick(newsItem: NewsItem) = NewsItemManager.incrementClickCount(newsItem)

    fun shouldShowInterstitial(newsItem: NewsItem, trigger: InterstitialTrigger) = NewsItemManager.shouldPresentInterstitial(newsItem, trigger)

    fun clearClickData() = NewsItemManager.logout()
}
