/*
 * Turns a feed update event into news items. Each CaptionedImageCard becomes a NewsItem whose
 * interstitial is prefetched, and the collected list replaces the repository's news items.
 */
package app.core

import com.appboy.events.FeedUpdatedEvent
import com.appboy.models.cards.CaptionedImageCard
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.NewsItem

private object FeedUpdatedHandler : (FeedUpdatedEvent) -> Unit {
    override  fun invoke(event: FeedUpdatedEvent) {
        val newItems = mutableListOf<NewsItem>()
        event.feedCards.forEach { card ->
            if (card is CaptionedImageCard) {
                val item = NewsItem(card)
                newItems.add(item)
                NewsItemClickTracker.prefetchInterstitial(CoreProvider.getContext(), item)
            }
        }
        // Called even when no card matches, which stores an empty list.
        DentRepository.setNewsItems(newItems)
    }
}
