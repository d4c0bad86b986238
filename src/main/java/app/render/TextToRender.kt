/*
 * Describes one piece of text with its size, color, position, end margin and font.
 */
package app.render

data class TextToRender(
    val text: String,
    val textSize: Dimension,
    val textColor: Int,
    val position: TextPosition,
    val endMargin: Dimension,
    val font: Int
)
