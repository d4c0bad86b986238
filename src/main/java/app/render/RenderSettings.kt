/*
 * Collects the text, shadow, sizing, padding, rotation and optional background color for one
 * render.
 */
package app.render

data class RenderSettings(
    val text: List<TextToRender>,
    val shadowOptions: ShadowOptions?,
    val sizeDefinition: BitmapSizing,
    val padding: Int,
    val rotationInDegrees: Float,
    val backgroundColor: Int?
)
