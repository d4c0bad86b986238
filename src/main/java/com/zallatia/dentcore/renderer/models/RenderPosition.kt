package com.zallatia.dentcore.renderer.models

/**
 * Where a text is drawn on a bitmap: as fractions of its width and height, or in pixels.
 */
sealed class RenderPosition {
    class RelativeRenderPosition(val x: Float, val y: Float) : RenderPosition()
    class AbsoluteRenderPosition(val x: Float, val y: Float) : RenderPosition()
}
