// Stand-in for the Braze (Appboy) SDK's ContentCardsUpdatedEvent: the user's content cards after a refresh.
package com.appboy.events;

import com.appboy.models.cards.Card;
import java.util.List;

public class ContentCardsUpdatedEvent {
    private final List<Card> allCards;

    public ContentCardsUpdatedEvent(List<Card> allCards) { this.allCards = allCards; }

    public List<Card> getAllCards() { return allCards; }
}
