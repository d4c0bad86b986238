/*
 * Represents a news card, either parsed from JSON or copied from an Appboy captioned image card
 * whose extras supply the button title and layout. layoutType is recomputed from rawLayoutType on
 * every read. Equality and hashCode use the same seven fields, compare the derived layout rather
 * than the raw string, and ignore tags and the attached card.
 */
package com.zallatia.dentapp.model

import com.appboy.models.cards.CaptionedImageCard
import com.appboy.models.cards.Card
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NewsItem {

    @JsonProperty("tags")
    var tags: MutableList<String> = mutableListOf()

    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("imageUrl")
    var imageUrlString: String? = null

    @JsonProperty("buttonTitle")
    var buttonTitle: String? = null

    @JsonProperty("layoutType")
    var rawLayoutType: String? = null

    // Derived from the raw value; unknown values fall back to the captioned image layout
    @JsonIgnore
    var layoutType: LayoutType = LayoutType.CAPTIONED_IMAGE
        get() = when (rawLayoutType) {
            LayoutType.TWO_COLUMN.value -> LayoutType.TWO_COLUMN
            LayoutType.CAPTIONED_IMAGE.value -> LayoutType.CAPTIONED_IMAGE
            else -> LayoutType.CAPTIONED_IMAGE
        }

    /**
     * value is the JSON string that layoutType matches against rawLayoutType.
     */
    enum class LayoutType(val value: String) {
        TWO_COLUMN("twoColumn"),
        CAPTIONED_IMAGE("captionedImage")
    }

    @JsonProperty("url")
    var url: String? = null

    /**
     * Set only by the card constructor and excluded from equality.
     */
    @JsonIgnore
    var appBoyNewsCard: Card? = null

    /**
     * No-arg constructor for JSON mapping.
     */
    constructor()

    /**
     * buttonTitle and rawLayoutType are read by key from card.extras; each cast throws if a value is
     * present but not a String.
     */
    constructor(card: CaptionedImageCard) {
        this.id = card.id
        this.title = card.title
        this.description = card.description
        this.imageUrlString = card.imageUrl
        this.buttonTitle = card.extras["buttonTitle"] as String?
        this.rawLayoutType = card.extras["layoutType"] as String?
        this.url = card.url
        // Throws ClassCastException if card is not also a Card.
        this.appBoyNewsCard = card as Card
    }

    override fun equals(other: Any?): Boolean {
        if (other is NewsItem) {
            if (this.id != other.id) return false
            if (this.title != other.title) return false
            if (this.description != other.description) return false
            if (this.imageUrlString != other.imageUrlString) return false
            if (this.buttonTitle != other.buttonTitle) return false
            // Comparing the derived layout makes raw values null and "other" equal, since both map
            // to CAPTIONED_IMAGE.
            if (this.layoutType != other.layoutType) return false
            if (this.url != other.url) return false
            return true
        }

        return false
    }

    /**
     * Hashes the same fields equals compares, so equal items hash alike.
     */
    override fun hashCode(): Int =
        java.util.Objects.hash(id, title, description, imageUrlString, buttonTitle, layoutType, url)
}
