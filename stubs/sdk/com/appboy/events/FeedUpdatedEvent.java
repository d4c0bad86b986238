// Stand-in for the Braze (Appboy) SDK's FeedUpdatedEvent: the user's news feed cards after a refresh.
package com.appboy.events;

import com.appboy.models.cards.Card;
import java.util.List;

public class FeedUpdatedEvent {
    private final List<Card> feedCards;

    public FeedUpdatedEvent(List<Card> feedCards) { this.feedCards = feedCards; }

    public List<Card> getFeedCards() { return feedCards; }
}
