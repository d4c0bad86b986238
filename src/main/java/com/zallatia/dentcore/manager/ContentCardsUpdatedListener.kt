/*
 * Turns a content-card update into the app's news list: only captioned image cards become NewsItem
 * entries, each is offered to NewsItemManager for interstitial caching, and the new list replaces
 * APIManager.newsItems.
 */
package com.zallatia.dentcore.manager

import com.appboy.events.ContentCardsUpdatedEvent
import com.appboy.models.cards.CaptionedImageCard
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.NewsItem

private object ContentCardsUpdatedListener: (ContentCardsUpdatedEvent) -> Unit {
    override fun invoke(event: ContentCardsUpdatedEvent) {
        val cards = mutableListOf<NewsItem>()
        event.allCards.forEach { card ->
            if (card is CaptionedImageCard) {
                val item = NewsItem(card)
                cards.add(item)
                NewsItemManager.cacheInterstitialIfAvailable(CoreProvider.AppContext(), item)
            }
        }
        // Assigned even when the list is empty, so an event with no captioned image cards clears
        // the previous news.
        APIManager.newsItems = cards
    }
}
