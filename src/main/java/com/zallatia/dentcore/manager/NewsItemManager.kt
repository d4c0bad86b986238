/*
 * Decides what happens when a news item is tapped, and keeps per-item click counts in app-private
 * SharedPreferences. A tap first raises the item's count for the current day.
 * shouldPresentInterstitial then checks that fresh count against the interstitial's trigger,
 * minimum click count and daily maximum. If the check passes, InterstitialManager shows the ad;
 * otherwise the item's url is deeplinked and tracked. Each item id owns two keys, a count and a
 * last-click timestamp, and logout wipes them all.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.advertising.Interstitial
import com.zallatia.dentcore.model.advertising.InterstitialTrigger
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object NewsItemManager {

    fun handleClickWithoutInterstitialHandling(activity: Activity, newsItem: NewsItem) {
        // An item without a url is ignored entirely: it gets no deeplink and no open tracking.
        newsItem.url?.let {
            CoreDeeplinkManager.deeplink(it, activity)
            TrackingManager.trackNewsItemOpened(newsItem, activity)
        }
    }

    fun handleNewsItemClickWithPossibleInterstitialHandling(
        activity: Activity,
        newsItem: NewsItem,
        handleInterstitial: Boolean,
        advertisingListener: AdvertisingListener
    ): Boolean {
        val interstitial = newsItem.interstitial
        // The count is incremented before the check, so the first tap of a day is evaluated as
        // click 1, and with a minimum of 1 that tap can already show the interstitial.
        incrementClickCount(newsItem)
        if (shouldPresentInterstitial(newsItem, InterstitialTrigger.OnItemTapped) && handleInterstitial
            && interstitial != null) {
            InterstitialManager.presentInterstitial(activity, interstitial, advertisingListener)
            // Returning true tells the caller that the interstitial was presented and the url was
            // not opened here.
            return true
        } else {
            handleClickWithoutInterstitialHandling(activity, newsItem)
            return false
        }
    }

    fun shouldPresentInterstitial(newsItem: NewsItem, sourceTrigger: InterstitialTrigger): Boolean {
        val interstitial = newsItem.interstitial
        // A missing interstitial makes the left side null, which never equals the non-null
        // trigger, so this check also covers items without one.
        if (interstitial?.trigger != sourceTrigger) {
            return false
        }

        val maxDisplayCount = interstitial?.maximumDisplayCountPerDay
        val minClickCount = interstitial?.minimumClickCount
        val clickCount = clickCountFor(newsItem)
        // Missing stored values or settings below 1 turn the interstitial off, and this also keeps
        // the division and modulo below from dividing by zero.
        if (maxDisplayCount == null || minClickCount == null || clickCount == null || minClickCount < 1 || maxDisplayCount < 1) {
            return false
        }

        // With minimum 3 and maximum 2, click 3 gives displayCount 0 and shows, and click 6 gives
        // 1 and shows. Click 9 gives 2, which is not below 2, so it does not show, while clicks 1,
        // 2 and 4 fail the multiple test.
        val displayCount = (clickCount / minClickCount) - 1
        val isMultipleOfMinClick = clickCount % minClickCount == 0
        val isLessThanMaxDisplayCount = displayCount < maxDisplayCount
        return isMultipleOfMinClick && isLessThanMaxDisplayCount
    }

    fun removeAdListener(newsItem: NewsItem) {
        val interstitial = newsItem.interstitial
        if (interstitial != null) {
            InterstitialManager.removeAdListener(interstitial)
        }
    }

    fun cacheInterstitialIfAvailable(context: Context, newsItem: NewsItem) {
        val interstitial = newsItem.interstitial
        if (interstitial != null) {
            InterstitialManager.startToCacheInterstitial(context, interstitial)
        }
    }

    fun incrementClickCount(newsItem: NewsItem) {
        val now = Date()
        val lastClickDate = lastClickDate(newsItem)
        val clickCount = clickCountFor(newsItem)

        if (lastClickDate == null || clickCount == null) {
            setClickInfo(newsItem, now, 1)
            return
        }

        val todayCalendar = Calendar.getInstance(TimeZone.getDefault())
        todayCalendar.time = now

        val lastClickDateCalendar = Calendar.getInstance()
        lastClickDateCalendar.time = lastClickDate

        val today = todayCalendar.get(Calendar.DAY_OF_YEAR)
        val year = todayCalendar.get(Calendar.YEAR)
        val lastClickDateDay = lastClickDateCalendar.get(Calendar.DAY_OF_YEAR)
        val lastClickDateYear = lastClickDateCalendar.get(Calendar.YEAR)
        // Comparing the year as well stops a click from counting toward the same day number one
        // year later.
        if (lastClickDateYear == year && lastClickDateDay == today) {
            val newClickCount = clickCount + 1
            setClickInfo(newsItem, now, newClickCount)
        } else {
            setClickInfo(newsItem, now, 1)
        }
    }

    fun logout() {
        preferences.edit().clear().apply()
    }

    //region Privates

    private val preferences: SharedPreferences by lazy { CoreProvider.AppContext().getSharedPreferences("NewsItemManager.sharedPreferences", Context.MODE_PRIVATE) }

    private val newsItemClickCountForTodayKey = "newsItemClickCountForToday"
    private fun clickCountForTodayKey(newsItem: NewsItem) = "$newsItemClickCountForTodayKey-${newsItem.id}"
    private fun clickCountFor(newsItem: NewsItem): Int? {
        val key = clickCountForTodayKey(newsItem)
        // -1 marks an absent entry, because counts are written starting at 1 and are only ever
        // incremented.
        val result = preferences.getInt(key, -1)
        return if (result == -1) null else result
    }

    private val newsItemLastClickDateKey = "newsItemClickLastClickDate"
    private fun lastClickDateKey(newsItem: NewsItem) = "$newsItemLastClickDateKey-${newsItem.id}"
    private fun lastClickDate(newsItem: NewsItem): Date? {
        val ts = preferences.getLong(lastClickDateKey(newsItem), -1)
        return if (ts == -1L) null else Date(ts)
    }

    /**
     * Date and count go through one editor and are applied together, so readers see both old
     * values or both new ones.
     */
    private fun setClickInfo(newsItem: NewsItem, lastClickDate: Date, clickCount: Int) {
        val lastClickDateKey = lastClickDateKey(newsItem)
        val clickCountForTodayKey = clickCountForTodayKey(newsItem)
        preferences.edit()
            .putLong(lastClickDateKey, lastClickDate.time)
            .putInt(clickCountForTodayKey, clickCount).apply()
    }

    //endregion

    interface NewsItemListener {
        fun onNewsItemClicked(newsItem: NewsItem)
    }

}
