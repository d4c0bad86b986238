/*
 * Builds Afterburner card bitmaps by downloading a card's base image through APIManager and having
 * AfterburnerCardRenderer draw the member's name, membership date and the card's foreground colour
 * onto it. Both createCard variants end in the full overload. It builds a cache key from card,
 * member since, member name and display type, and, with caching enabled, answers from the shared
 * cache before downloading. render checks the card's style and colour and stores a successful
 * bitmap under that key before passing it on. Results arrive asynchronously through an optional
 * completion as Success or Error; createCards fills the cache for a logged-in user without a
 * completion.
 */
package com.zallatia.dentcore.manager

import android.graphics.Bitmap
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.renderer.BitmapRenderer
import com.zallatia.dentcore.renderer.afterburner.AfterburnerCardCache
import com.zallatia.dentcore.renderer.afterburner.AfterburnerCardCacheKey
import com.zallatia.dentcore.renderer.afterburner.AfterburnerCardDisplayType
import com.zallatia.dentcore.renderer.afterburner.AfterburnerCardInfo
import com.zallatia.dentcore.renderer.afterburner.AfterburnerCardRenderer
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import java.util.Date
import java.util.Locale

/**
 * Manager to create Afterburner card banners.
 */
object AfterburnerCardManager {
    /**
     * Shared by every call; entries are added only in render and removed only by clearCache.
     */
    private val bitmapCardCache = AfterburnerCardCache()

    /**
     * Success carries the finished card bitmap; Error carries a readable message, either from the
     * network layer or naming a missing style field.
     */
    sealed class Result {
        class Success(val bitmap: Bitmap): Result()
        class Error(val errorMessage: String): Result()
    }

    fun clearCache() {
        bitmapCardCache.clear()
    }

    /**
     * Takes the member name and date from APIManager. With no account the name is empty, and with
     * no status the date is the current time, so the cache key differs from one built with real
     * data.
     */
    fun createCard(
        card: AfterburnerCard,
        displayType: AfterburnerCardDisplayType,
        enableCaching: Boolean = true,
        completion: ((Result) -> Unit)? = null
    ) = createCard(
        card,
        APIManager.account?.fullName() ?: "",
        APIManager.afterburnerStatus?.memberSince ?: Date(),
        displayType,
        enableCaching,
        completion
    )

    /**
     * Create and cache a membership overview card for every available afterburner type and a teaser card for the
     * second one, so they are returned when [createCard] is invoked with the same [AfterburnerCardDisplayType].
     */
    fun createCards() {
        if (!AuthenticationManager.isLoggedIn()) {
            return
        }
        // Every available type gets a membership overview card; the type list is fetched again
        // below for the teaser.
        APIManager.availableAfterburnerTypes().forEach {
            createCard(it, AfterburnerCardDisplayType.MembershipOverview)
        }
        // Only the type at index 1 gets a teaser; with a single available type, no teaser is made
        // and nothing fails.
        APIManager.availableAfterburnerTypes().getOrNull(1)?.let {
            createCard(it, AfterburnerCardDisplayType.Teaser)
        }
    }

    /**
     * Create a card and, if [enableCaching] is set, look it up in and store it to the cache so it is returned when
     * [createCard] is invoked with the same [displayType].
     */
    fun createCard(
        card: AfterburnerCard,
        memberName: String,
        memberSince: Date,
        displayType: AfterburnerCardDisplayType,
        enableCaching: Boolean = true,
        completion: ((Result) -> Unit)? = null
    ) {
        // The key combines all four inputs, so the same card with a different name, date or
        // display type misses the cache.
        val cacheKey = AfterburnerCardCacheKey(card, memberSince, memberName, displayType)
        // Used by both download paths; a null bitmap becomes an Error with the network message if
        // there is one, otherwise a fixed text.
        val requestListener: (Any?, NetworkError?) -> Unit = { result: Any?, networkError: NetworkError? ->
            val baseCardBitmap = result as Bitmap?
            if (baseCardBitmap != null) {
                render(card, memberSince, memberName, displayType, cacheKey, baseCardBitmap, enableCaching, completion)
            } else completion?.invoke(Result.Error(networkError?.errorMessage ?: "Error while downloading base image for afterburner card"))
        }
        // The current time in milliseconds, narrowed to Int and passed to loadImage as the request
        // number.
        val requestNumber = System.currentTimeMillis().toInt()
        if (enableCaching) {
            // The lookup answers through a callback; a hit completes at once without downloading
            // or rendering.
            bitmapCardCache.get(cacheKey) { cachedBitmap ->
                if (cachedBitmap != null) {
                    completion?.invoke(Result.Success(cachedBitmap))
                } else {
                    APIManager.loadImage(CoreProvider.AppContext(), card.imageUrlString, requestListener, requestNumber)
                }
            }

        } else APIManager.loadImage(CoreProvider.AppContext(), card.imageUrlString, requestListener, requestNumber)
    }

    private fun render(
        card: AfterburnerCard,
        memberSince: Date,
        memberName: String,
        displayType: AfterburnerCardDisplayType,
        cacheKey: AfterburnerCardCacheKey,
        baseCardBitmap: Bitmap,
        enableCaching: Boolean = true,
        completion: ((Result) -> Unit)? = null
    ) {
        val style = card.style
        // A missing style or foreground colour ends with an Error before rendering, and nothing is
        // cached.
        if (style == null) {
            completion?.invoke(Result.Error("style must not be null in AfterburnerCard"))
            return
        }
        val foregroundColor = style.foregroundColor
        if (foregroundColor == null) {
            completion?.invoke(Result.Error("foregroundColor must not be null in AfterburnerCard::style"))
            return
        }
        // The name is upper-cased in the default locale only for drawing; the cache key keeps the
        // name exactly as passed.
        val cardInfo = AfterburnerCardInfo(
            memberName.uppercase(Locale.getDefault()),
            memberSince,
            foregroundColor
        )
        AfterburnerCardRenderer.render(baseCardBitmap, cardInfo, displayType) { result ->
            when (result) {
                is BitmapRenderer.Result.Success -> {
                    val bitmap = result.bitmap
                    // Only successful renders are cached; errors are passed on each time, so a
                    // later call downloads again.
                    if (enableCaching) {
                        bitmapCardCache.put(cacheKey, bitmap)
                    }
                    completion?.invoke(Result.Success(bitmap))
                }
                is BitmapRenderer.Result.Error -> completion?.invoke(Result.Error(result.errorMessage))
            }
        }
    }
}
