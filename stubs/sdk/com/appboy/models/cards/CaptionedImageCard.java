// Stand-in for the Braze (Appboy) SDK's CaptionedImageCard: a card with title, description, image and link.
package com.appboy.models.cards;

import java.util.Map;

public class CaptionedImageCard extends Card {
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String url;

    /**
     * Takes its fields directly, while Braze builds its cards from server JSON.
     */
    public CaptionedImageCard(String id, Map<String, String> extras, String title, String description, String imageUrl, String url) {
        super(id, extras);
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getImageUrl() { return imageUrl; }

    public String getUrl() { return url; }
}
