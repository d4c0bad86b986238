/*
 * Renders an afterburner card onto a bitmap: it builds settings from the card info and display
 * type, then runs the inherited async render with the completion callback.
 */
package com.zallatia.dentcore.renderer.afterburner

import android.graphics.Bitmap
import com.zallatia.dentcore.renderer.BitmapRenderer

object AfterburnerCardRenderer: BitmapRenderer() {

    fun render(sourceBitmap: Bitmap,
               info: AfterburnerCardInfo,
               displayType: AfterburnerCardDisplayType,
               completion: (BitmapRenderer.Result) -> Unit) {

        renderAsync(sourceBitmap, AfterburnerCardRenderSettingsFactory.createSettings(info, displayType), completion)
    }

}
