/*
 * Contract for loading in-app message and card images, either straight into an ImageView or as a
 * Bitmap returned to the caller. Every call takes a Context, an image URL and the ViewBounds to
 * size the result for.
 */
package app.inappmessage

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import app.imaging.ViewBounds
import app.messaging.InAppMessage
import com.appboy.models.cards.Card

interface InAppImageLoader {

    fun loadInAppImage(
        context: Context,
        inAppMessage: InAppMessage,
        imageUrl: String,
        imageView: ImageView,
        viewBounds: ViewBounds
    )

    /**
     * Receives the device's offline state, so an implementation can change how it loads while
     * offline.
     */
    fun onConnectivityChanged(isOffline: Boolean)

    fun getInAppBitmap(
        context: Context,
        inAppMessage: InAppMessage,
        imageUrl: String,
        viewBounds: ViewBounds
    ): Bitmap?

    fun getCardBitmap(context: Context, extras: Bundle, imageUrl: String, viewBounds: ViewBounds): Bitmap?

    fun loadCardImage(context: Context, card: Card, imageUrl: String, imageView: ImageView, viewBounds: ViewBounds)
}
