/*
 * Turns a content-cards update into NewsItem objects and publishes them to DentRepository; being a
 * function object, it can be passed directly as the event handler.
 */
package app.core

import com.appboy.events.ContentCardsUpdatedEvent
import com.appboy.models.cards.CaptionedImageCard
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.NewsItem

internal object NewsCardCollector : (ContentCardsUpdatedEvent) -> Unit {

    fun collectNewsItems(cardsResponse: ContentCardsUpdatedEvent) {

        val newsItems = mutableListOf<NewsItem>()

        cardsResponse.allCards.forEach {
            // Only CaptionedImageCard entries become news items; any other card type is skipped.
            if (it is CaptionedImageCard) {
                val newsItem = NewsItem(it)
                newsItems.add(newsItem)
                NewsItemClickTracker.prefetchInterstitial(CoreProvider.context, newsItem)
            }
        }

        // Runs even with no matching cards, passing an empty list.
        DentRepository.setNewsItems(newsItems)

    }

    override fun invoke(cardsResponse: ContentCardsUpdatedEvent) {
        collectNewsItems(cardsResponse)
    }

}
