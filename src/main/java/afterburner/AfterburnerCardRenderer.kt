/*
 * Builds render settings from card info and display type through CardModelFactory and hands them,
 * with the source bitmap, to the inherited render call.
 */
package afterburner

import android.graphics.Bitmap
import app.image.render.ImageRenderer

internal object AfterburnerCardRenderer: ImageRenderer() {
    fun renderCard(sourceBitmap: Bitmap, info: CardInfo, displayType: CardDisplayType, completion: (result: RenderResult) -> Unit) {
        render(sourceBitmap, CardModelFactory.buildCardModels(info, displayType), completion)
    }
}
