/*
 * Bundles one text string with its size, color, position, end margin and font resource for
 * rendering.
 */
package com.zallatia.dentcore.renderer.models

import androidx.annotation.FontRes

data class TextToRender(
    val text: String,
    val textSize: RenderSize,
    val textColor: Int,
    val position: RenderPosition,
    val endMargin: RenderSize,
    @FontRes
    val font: Int,
)
