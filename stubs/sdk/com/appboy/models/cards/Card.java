// Stand-in for the Braze (Appboy) SDK's Card: a content card's id, extras and state (only a test makes cards, see Appboy.testCards).
package com.appboy.models.cards;

import java.util.Map;

public class Card {
    private final String id;
    private final Map<String, String> extras;
    private boolean dismissed;

    public Card(String id, Map<String, String> extras) {
        this.id = id;
        this.extras = extras;
    }

    public String getId() { return id; }

    public Map<String, String> getExtras() { return extras; }

    public boolean isPinned() { return false; }

    public boolean isRemoved() { return false; }

    public boolean isContentCard() { return true; }

    public boolean isDismissibleByUser() { return true; }

    public long getExpiresAt() { return -1L; }

    public boolean getOpenUriInWebView() { return false; }

    public boolean isDismissed() { return dismissed; }

    public void setDismissed(boolean dismissed) { this.dismissed = dismissed; }

    public boolean logClick() { return true; }

    public boolean logImpression() { return true; }
}
