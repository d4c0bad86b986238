/*
 * Builds personalised card bitmaps. requestImageForUser fills in the member's name and join date.
 * requestCardImage then returns a cached bitmap or downloads the card's base image, and renderCard
 * draws the member details onto that image. Each result goes to an optional callback as Success or
 * Failure. A single cache is shared by all requests, written only after a successful render with
 * caching on, and emptied by clearImageCache.
 */
package app.core

import android.graphics.Bitmap
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.flags.AuthenticationManager
import app.image.render.ImageRenderer
import afterburner.AfterburnerCardRenderer
import afterburner.CardBitmapCache
import afterburner.CardCacheKey
import afterburner.CardDisplayType
import afterburner.CardInfo
import java.util.Date
import java.util.Locale

object AfterburnerImageLoader {
    sealed class AfterburnerResult {
        class Success(val bitmap: Bitmap) : AfterburnerResult()
        class Failure(private val errorMessage: String) : AfterburnerResult()
    }

    /**
     * Keyed by CardCacheKey, so entries differ per card, member name, join date and display type.
     */
    private val imageCache = CardBitmapCache()

    private fun renderCard(
        card: AfterburnerCard,
        memberSince: Date,
        memberName: String,
        displayType: CardDisplayType,
        cacheKey: CardCacheKey,
        rawBitmap: Bitmap,
        enableCaching: Boolean,
        completion: ((AfterburnerResult) -> Unit)?,
    ) {
        val style = card.style
        // A missing style or foreground colour ends the request with a Failure before any
        // rendering.
        if (style == null) {
            completion?.invoke(AfterburnerResult.Failure("style must not be null in AfterburnerCard"))
            return
        }
        val foregroundColor = style.foregroundColor
        if (foregroundColor == null) {
            completion?.invoke(AfterburnerResult.Failure("foregroundColor must not be null in AfterburnerCard::style"))
            return
        }

        val locale = Locale.getDefault()
        // The name is drawn in upper case using the device's default locale, so the result can
        // vary with locale.
        val filteredUserName = memberName.uppercase(locale)
        val cardInfo = CardInfo(filteredUserName, memberSince, foregroundColor)

        AfterburnerCardRenderer.renderCard(rawBitmap, cardInfo, displayType) { renderedCardImage ->
            if (renderedCardImage is ImageRenderer.RenderResult.RenderSuccess) {
                val finalCardImage = renderedCardImage.bitmap

                // Only successful renders are cached, and only when the caller asked for caching;
                // render errors are passed on without storing anything.
                if (enableCaching) {
                    imageCache.storeBitmap(cacheKey, finalCardImage)
                }
                completion?.invoke(AfterburnerResult.Success(finalCardImage))
            } else if (renderedCardImage is ImageRenderer.RenderResult.RenderError) {
                completion?.invoke(AfterburnerResult.Failure(renderedCardImage.errorMessage))
            }
        }
    }

    fun requestCardImage(
        card: AfterburnerCard,
        memberName: String,
        memberSince: Date,
        displayType: CardDisplayType,
        enableCaching: Boolean,
        completion: ((AfterburnerResult) -> Unit)?
    ) {
        val cacheKey = CardCacheKey(card, memberSince, memberName, displayType)
        // This is the download callback. A bitmap response goes on to rendering. A null response
        // becomes a Failure carrying the server's message, or a fixed text when there is none.
        val sendRequestToAPI: (Any?, ResponseErrorInfo?) -> Unit = { response: Any?, errorInfo: ResponseErrorInfo? ->
            val bitmapImage = response as Bitmap?
            if (bitmapImage != null) {
                renderCard(card, memberSince, memberName, displayType, cacheKey, bitmapImage, enableCaching, completion)
            } else {
                completion?.invoke(AfterburnerResult.Failure(errorInfo?.message ?:
                    "Error while downloading base image for afterburner card"))
            }
        }

        val requestTime = System.currentTimeMillis().toInt()
        if (enableCaching) {
            // A cache hit returns the stored, already rendered bitmap and skips both the download
            // and the rendering.
            imageCache.loadBitmap(cacheKey) { bitmap ->
                if (bitmap != null) {
                    completion?.invoke(AfterburnerResult.Success(bitmap))
                } else {
                    // No cached image available, send request to API.
                    DentRepository.loadImage(CoreProvider.applicationContext(), card.imageUrlString, sendRequestToAPI, requestTime)
                }
            }
        } else {
            // Caching disabled, send request to API.
            DentRepository.loadImage(CoreProvider.applicationContext(), card.imageUrlString, sendRequestToAPI, requestTime)
        }
    }

    fun requestImageForUser(card: AfterburnerCard, displayType: CardDisplayType, enableCaching: Boolean = true, completion: ((AfterburnerResult) -> Unit)? = null) {
        // Without an account the name is empty, and without a membership status today's date is
        // used, so a card can still be rendered.
        val memberName = DentRepository.account?.fullName() ?: ""
        val memberSince = DentRepository.afterburnerStatus?.memberSince ?: Date()

        requestCardImage(card, memberName, memberSince, displayType, enableCaching, completion)
    }

    /**
     * Load all card images and the teaser image into the cache.
     */
    fun preloadCards() {
        if (!AuthenticationManager.isLoggedIn()) return

        DentRepository.depositAfterburnerCards.forEach { requestImageForUser(it, CardDisplayType.MembershipOverview, true) }
        // The second card, index 1, is also rendered as the teaser; with fewer than two cards
        // getOrNull yields null and this step is skipped. Three cards make four requests.
        val teaserCard = DentRepository.depositAfterburnerCards.getOrNull(1) ?: return
        requestImageForUser(teaserCard, CardDisplayType.Teaser, true)
    }

    fun clearImageCache() {
        imageCache.clear()
    }
}
