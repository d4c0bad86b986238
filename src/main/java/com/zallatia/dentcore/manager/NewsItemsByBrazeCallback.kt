/*
 * Rebuilds the news list from a Braze feed update: each captioned image card becomes a NewsItem
 * with its interstitial image cached if available, and the list replaces the stored news items.
 */
package com.zallatia.dentcore.manager

import com.appboy.events.FeedUpdatedEvent
import com.appboy.models.cards.CaptionedImageCard
import com.appboy.models.cards.Card
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.NewsItem

internal object NewsItemsByBrazeCallback : (FeedUpdatedEvent) -> Unit {
    override fun invoke(event: FeedUpdatedEvent) {
        val feedItems: List<Card> = event.feedCards
        val newsItems = mutableListOf<NewsItem>()
        feedItems.forEach {
            if (it is CaptionedImageCard) {
                val newsItem = NewsItem(it)
                newsItems.add(newsItem)

                // cache interstitial image
                NewsItemManager.cacheInterstitialIfAvailable(
                        CoreProvider.AppContext(),
                        newsItem)
            }
        }
        // Runs even when no card qualifies, so an empty list is set.
        APIManager.setNewsItems(newsItems)
    }
}
