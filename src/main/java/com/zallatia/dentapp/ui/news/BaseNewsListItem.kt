package com.zallatia.dentapp.ui.news

import android.view.View
import app.core.AnalyticsManager
import app.flags.AuthenticationManager
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.model.NewsItem

/**
 * Generic [BaseNewsListItem] for all the News items in the news feed.
 */
interface BaseNewsListItem {

    /**
     * Generic Listener for News items.
     */
    interface Listener {
        /**
         * Item clicked listener.
         */
        fun onItemClicked(newsItem: NewsItem) {}

        /**
         * Close clicked listener.
         */
        fun onCloseClicked(newsItem: NewsItem) {}
    }

    val viewListener: Listener?

    fun bindWithNewsItem(newsItem: NewsItem, position: Int)

    fun getLoadingViews(): List<View>

    fun getContentViews(): List<View>

    /**
     * Switches between the loading views and the content views.
     */
    fun toggleLoading(isLoading: Boolean, invisibleFlag: Int = View.INVISIBLE) {
        // The first list passed is the side shown. While loading, the loading views take over from
        // the content views, and the reverse otherwise. invisibleFlag sets how the side being
        // hidden is hidden.
        if (isLoading) {
            ViewHelper.crossfadeViews(
                getLoadingViews(),
                getContentViews(),
                invisibleFlag = invisibleFlag
            )
        } else {
            ViewHelper.crossfadeViews(
                getContentViews(),
                getLoadingViews(),
                invisibleFlag = invisibleFlag
            )
        }
    }


    fun setupCloseButton(item: NewsItem) {
        if (shouldShowCloseButton(item)) {
            closeButtonView?.visibility = View.VISIBLE
            // The listener is replaced on every bind, so a click reports the item bound most
            // recently.
            closeButtonView?.viewListener = object : NewsCloseButtonView.Listener {
                override fun onCloseClicked() {
                    viewListener?.onCloseClicked(item)
                }
            }
        } else {
            // GONE rather than INVISIBLE, so a hidden close button takes no space.
            closeButtonView?.visibility = View.GONE
        }
    }

    /**
     * Checks whether the close button of the given item should be visible.
     *
     * @param item is the concerned news item.
     *
     * @return true if the close button should be visible.
     */
    private fun shouldShowCloseButton(item: NewsItem): Boolean {
        // Needs all three: the item flag must be exactly true (null counts as false), the Braze
        // SDK must be enabled, and the user must be logged in.
        return item.isDismissibleByUser == true && AnalyticsManager.instance.isBrazeSdkEnabled() && AuthenticationManager.isLoggedIn()
    }

    /**
     * Nullable, and only ever read through ?., so an item without a close button still works.
     */
    val closeButtonView: NewsCloseButtonView?
}
