/*
 * Places text either by float offsets or by absolute integer coordinates.
 */
package app.render

sealed class TextPosition {
    data class OffsetPosition(val offsetX: Float, val offsetY: Float): TextPosition()
    data class AbsolutePosition(val valueX: Int, val valueY: Int): TextPosition()
}
