/*
 * Holds one news card that comes either from JSON through Jackson, using the empty constructor and
 * the annotated properties, or from a CaptionedImageCard, whose own fields and string extras are
 * copied in. Category, sort index and layout type are stored as raw strings. They become enums or
 * numbers only when read, and each falls back to a default on a missing or unknown value. The
 * source card is kept so that dismiss can mark it dismissed, while deeplink routes the url and
 * reports the click.
 */
package com.zallatia.dentcore.model

import android.app.Activity
import app.core.AnalyticsManager
import app.core.DeeplinkRouter
import app.log.Logger
import com.appboy.models.cards.CaptionedImageCard
import com.appboy.models.cards.Card
import com.zallatia.dentcore.model.advertising.Interstitial
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NewsItem {
    /**
     * Used by sortIndex when the raw value is blank or not an integer, so such items get the
     * largest Int.
     */
    private val defaultSortIndex: Int = Int.MAX_VALUE

    @JsonProperty("tags")
    var tags: List<String> = ArrayList()

    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("sortIndex")
    var rawSortIndex: String? = null

    @JsonProperty("category")
    var rawCategory: String? = null

    @JsonProperty("interstitial")
    var interstitial: Interstitial? = null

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

    @JsonProperty("products")
    var rawProducts: List<DataPlan.ProductType>? = null

    @JsonProperty("url")
    var url: String? = null

    @JsonProperty("titleColor")
    var titleColor: String? = null

    @JsonProperty("cardShadow")
    var cardShadow: Boolean? = null

    @JsonProperty("isPinned")
    var isPinned: Boolean? = null

    @JsonProperty("openUriInWebView")
    var openUriInWebView: Boolean? = null

    @JsonProperty("expiresAt")
    var expiresAt: Long? = null

    @JsonProperty("isRemoved")
    var isRemoved: Boolean? = null

    @JsonProperty("isDismissibleByUser")
    var isDismissibleByUser: Boolean? = null

    @JsonProperty("showAlertBeforeClose")
    var showAlertBeforeClose: Boolean? = null

    @JsonProperty("gradientStartColor")
    var gradientStartRawColor: String? = null

    @JsonProperty("gradientEndColor")
    var gradientEndRawColor: String? = null

    /**
     * Set only by the card constructor; items read from JSON keep null here, which turns dismiss
     * into a no-op for them.
     */
    @JsonIgnore
    var brazeNewsCard: Card? = null

    /**
     * Needs a non-null, non-empty url, so "" gives false.
     */
    fun isInteractive(): Boolean { return !url.isNullOrEmpty() }

    constructor() {}

    constructor(card: CaptionedImageCard) {
        id = card.id
        rawSortIndex = card.extras["sortIndex"]
        rawCategory = card.extras["category"]
        interstitial = Interstitial.createFromNewsCard(card)
        title = card.title
        description = card.description
        imageUrlString = card.imageUrl
        buttonTitle = card.extras["buttonTitle"]
        rawLayoutType = card.extras["layoutType"]
        // A comma list of product raw values becomes enum entries; a missing extra gives an empty
        // list, not null.
        rawProducts = parseRawProductsFromString(card.extras["products"])
        url = card.url
        titleColor = card.extras["titleColor"]
        // toBoolean is true only for "true" in any letter case; an absent extra leaves null here,
        // while showAlertBeforeClose below falls back to false.
        cardShadow = card.extras["cardShadow"]?.toBoolean()
        isPinned = card.isPinned
        openUriInWebView = card.openUriInWebView
        expiresAt = card.expiresAt
        isRemoved = card.isRemoved
        val hasCloseButton: Boolean = card.extras["hasCloseButton"]?.toBoolean() ?: false
        // Only unpinned content cards that are dismissible and show a close button can be dismissed
        isDismissibleByUser = if (!card.isContentCard()) false
                            else if (isPinned == true) false
                            else card.isDismissibleByUser && hasCloseButton
        showAlertBeforeClose = card.extras["showAlertBeforeClose"]?.toBoolean() ?: false
        gradientStartRawColor = card.extras["gradientStartColor"]
        gradientEndRawColor = card.extras["gradientEndColor"]
        brazeNewsCard = card
    }

    /**
     * Splits on commas without trimming and keeps each piece that equals some rawValue exactly.
     * Pieces with surrounding spaces and unknown names are dropped, and a repeated name is added
     * twice.
     */
    private fun parseRawProductsFromString(rawProductString: String?): List<DataPlan.ProductType> {
        if (rawProductString == null || rawProductString.isBlank()) { return emptyList() }
        val products: MutableList<DataPlan.ProductType> = ArrayList<DataPlan.ProductType>()
        val rawProductNames = rawProductString.split(",")
        for (rawProductName in rawProductNames) {
            for (productType in DataPlan.ProductType.values()) {
                if (productType.rawValue == rawProductName) {
                    products.add(productType)
                }
            }
        }
        return products
    }

    /**
     * A set view of rawProducts, so order and duplicates do not count; null gives an empty set.
     */
    @JsonIgnore
    fun getProducts(): Set<DataPlan.ProductType> { return rawProducts?.toSet() ?: setOf() }

    /**
     * Exact set equality: an item with no products matches only an empty set, and {A} does not
     * match {A, B}.
     */
    fun matchesProducts(products: Set<DataPlan.ProductType>): Boolean { return getProducts() == products }

    /**
     * Nothing happens when url is null; an empty url is still routed, unlike what isInteractive
     * reports.
     */
    fun deeplink(activity: Activity) {
        url?.let {
            DeeplinkRouter.route(it, activity)
            AnalyticsManager.onNewsItemClick(this, activity)
        }
    }

    /**
     * Only a dismissible item with a kept card changes anything.
     */
    fun dismiss() {
        if (isDismissibleByUser == true) { brazeNewsCard?.isDismissed = true }
    }

    override fun toString(): String {
        return "$id $rawCategory $title ${getLayoutType()} $url"
    }

    /**
     * Layout is compared through getLayoutType, so two different unknown raw layouts both count as
     * CaptionedImage and are equal; tags, sort index, gradient colors and the alert flag are not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is NewsItem) return false
        if (id != other.id) return false
        if (rawCategory != other.rawCategory) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (imageUrlString != other.imageUrlString) return false
        if (buttonTitle != other.buttonTitle) return false
        if (getLayoutType() != other.getLayoutType()) return false
        if (url != other.url) return false
        if (interstitial != other.interstitial) return false
        if (titleColor != other.titleColor) return false
        if (cardShadow != other.cardShadow) return false
        if (rawProducts != other.rawProducts) return false
        if (isPinned != other.isPinned) return false
        if (openUriInWebView != other.openUriInWebView) return false
        if (expiresAt != other.expiresAt) return false
        if (isRemoved != other.isRemoved) return false
        if (isDismissibleByUser != other.isDismissibleByUser) return false
        return true
    }

    /**
     * Hashes only fields that equals also compares, so equal items always get equal hashes.
     */
    override fun hashCode(): Int =
        java.util.Objects.hash(id, title, description, imageUrlString, buttonTitle, getLayoutType(), url)

    enum class NewsItemCategory {
        Dashboard,
        Voip,
        Esim,
        Earn,
        PackageSearch,
        PackageTradingRoot,
        MarketplaceV3Header,
        MarketplaceV3Body,
        KickbackReward
    }

    @JsonIgnore
    fun getCategory(): NewsItemCategory {
        if (rawCategory.isNullOrBlank()) { return NewsItemCategory.Dashboard }
        return try {
            // capitalize upper-cases only the first letter, so "esim" gives Esim and
            // "packageSearch" gives PackageSearch, while "ESIM" throws, is logged and falls back
            // to Dashboard.
            NewsItemCategory.valueOf(rawCategory!!.capitalize())
        } catch (e: Exception) {
            Logger.logStackTrace(e)
            NewsItemCategory.Dashboard
        }
    }

    @get:JsonIgnore
    val sortIndex: Int get() {
        if (rawSortIndex.isNullOrBlank()) { return defaultSortIndex }
        return try {
            // For example, "12" gives 12, while "1.5" or " 3" fail parsing, are logged and give
            // the default.
            Integer.parseInt(rawSortIndex)
        } catch (e: Exception) {
            Logger.logStackTrace(e)
            defaultSortIndex
        }
    }

    enum class LayoutType(val value: String) {
        TwoColumn("twoColumn"),
        CaptionedImage("captionedImage"),
        Banner("banner"),
        Hidden("hidden"),
        TextAndImage("textAndImage"),
        BackgroundWithTextAndButton("backgroundWithTextAndButton"),
    }
    @JsonIgnore
    fun getLayoutType(): LayoutType {
        // The raw string must equal an entry's value exactly; null or "Banner" yields
        // CaptionedImage.
        for (type in LayoutType.values()) {
            if (type.value == rawLayoutType) { return type }
        }
        return LayoutType.CaptionedImage
    }
}
