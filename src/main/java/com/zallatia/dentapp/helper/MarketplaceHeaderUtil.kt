/*
 * Keeps three marketplace header visibility flags in sync with API manager data, and posts
 * MARKETPLACE_HEADER_STATE_CHANGED whenever any flag actually changes value. Creating the object
 * registers it with the default EventBus and computes the initial state. After that, each of four
 * listed network notifications reruns the same full recomputation. The flags are read from
 * elsewhere, but the recomputation order matters because the news-card flag depends on the
 * listings flag.
 */
package com.zallatia.dentapp.helper

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.NewsItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object MarketplaceHeaderUtil {

    var shouldShowListingsInHeader: Boolean = false
        set(value) {
            // Posting only when the value differs means a recomputation with unchanged data sends
            // no notification; the other two setters follow the same pattern.
            val oldValue = field
            field = value
            if (oldValue != value) {
                APIManager.post(APIManager.NetworkNotification.Name.MARKETPLACE_HEADER_STATE_CHANGED)
            }
        }

    var shouldShowNewsCards: Boolean = false
        set(value) {
            val oldValue = field
            field = value
            if (oldValue != value) {
                APIManager.post(APIManager.NetworkNotification.Name.MARKETPLACE_HEADER_STATE_CHANGED)
            }
        }

    var shouldShowSmallSellButton: Boolean = false
        set(value) {
            val oldValue = field
            field = value
            if (oldValue != value) {
                APIManager.post(APIManager.NetworkNotification.Name.MARKETPLACE_HEADER_STATE_CHANGED)
            }
        }

    private fun newsCardHasMarketPlaceSellFlowDeeplink(newsItem: NewsItem): Boolean {
        // A news item with a null url never counts as a sell-flow card.
        val urlString = newsItem.url ?: return false

        return (urlString == "dent://sell_flow")
    }

    private fun updateShouldShowListingsInHeader() {
        shouldShowListingsInHeader = APIManager.pendingPackageSales.isNotEmpty()
    }

    private fun updateShouldShowNewsCards() {
        val hasNewsItems = APIManager.newsItemsFor(NewsItem.NewsItemCategory.MarketplaceV3Header).isNotEmpty()
        // News cards are suppressed while listings are shown, so this reads the listings flag and
        // must run after it is refreshed.
        shouldShowNewsCards = hasNewsItems && !shouldShowListingsInHeader
    }

    private fun updateShouldShowSmallSellButton() {
        val newsItems = APIManager.newsItemsFor(NewsItem.NewsItemCategory.MarketplaceV3Header)
        // The small sell button shows only when no header news item links to the sell flow, so an
        // empty news list yields true.
        shouldShowSmallSellButton = newsItems.filter { newsCardHasMarketPlaceSellFlowDeeplink(it) }.isEmpty()
    }

     /**
      * The getter builds a new list on every access, and both the subscriber filter and the
      * dispatch below use these four names.
      */
     val registeredNetworkNotifications: List<APIManager.NetworkNotification.Name>
        get() = mutableListOf(
            APIManager.NetworkNotification.Name.AVAILABLE_PACKAGE_SALES_CHANGED,
            APIManager.NetworkNotification.Name.PENDING_PACKAGE_SALES_CHANGED,
            APIManager.NetworkNotification.Name.NEWS_ITEMS_CHANGED,
            APIManager.NetworkNotification.Name.AUTHENTICATION_CHANGED
        )

    fun registerNotifications() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * MAIN delivery makes all flag updates and the resulting state-change posts happen on the
     * Android main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {
        // Notifications without a name are ignored.
        val name = notification.name ?: return

        if (name in registeredNetworkNotifications) {
            onRegisteredNetworkNotification(notification)
        }
    }

    fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        when(notification.name) {
            APIManager.NetworkNotification.Name.AVAILABLE_PACKAGE_SALES_CHANGED -> updateState()
            APIManager.NetworkNotification.Name.PENDING_PACKAGE_SALES_CHANGED -> updateState()
            APIManager.NetworkNotification.Name.NEWS_ITEMS_CHANGED -> updateState()
            APIManager.NetworkNotification.Name.AUTHENTICATION_CHANGED -> updateState()
            else -> {}
        }
    }

    /**
     * This recomputes every flag regardless of which notification arrived, listings first because
     * the news-card flag reads it.
     */
    fun updateState() {
        updateShouldShowListingsInHeader()
        updateShouldShowNewsCards()
        updateShouldShowSmallSellButton()
    }

    /**
     * This runs once, on first access of the object, so the flags are valid before any
     * notification arrives.
     */
    init {
        registerNotifications()

        updateState()
    }
}
