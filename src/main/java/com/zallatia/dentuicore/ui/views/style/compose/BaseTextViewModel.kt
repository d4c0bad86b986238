/*
 * Turns an optional Style into attributes for a Compose Text: size, weight, alignment, line limit,
 * letter spacing, line height and colors. Defaults are set on each property and are replaced
 * during construction only by non-null style fields. Private setters fix the values afterwards.
 * The font family is always TypefaceUtil.robotoFamily and ignores the style.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.util.TypefaceUtil

@ExperimentalUnitApi
class BaseTextViewModel(style: Style?) {
    val fontFamily: FontFamily = TypefaceUtil.robotoFamily
    @ExperimentalUnitApi
    var fontSize: TextUnit = 17.sp
        private set
    var fontWeight: FontWeight = FontWeight.Medium
        private set
    var textAlign: TextAlign = TextAlign.Start
        private set
    /**
     * Int.MAX_VALUE leaves Text without a line limit.
     */
    var maxTextLines: Int = Int.MAX_VALUE
        private set
    @ExperimentalUnitApi
    var letterSpacing: TextUnit = 0.em
        private set
    @ExperimentalUnitApi
    var lineHeight: TextUnit = 17.sp
        private set
    var foregroundColor: Color =
        Appearance.defaultTextColor.normal.composeColorNotNull
        private set
    var backgroundColor: Color = Appearance.Color.transparent.composeColorNotNull
        private set

    init {
        setupWithStyle(style)
    }

    @ExperimentalUnitApi
    private fun setupWithStyle(style: Style?) {
        if (style == null) {
            return
        }
        style.fontSizeCompose?.let {
            fontSize = it
        }
        style.fontWeightCompose?.let {
            fontWeight = it
        }
        style.textAlignCompose?.let {
            textAlign = it
        }
        // Zero or negative values are ignored, so the limit stays unlimited. For example, 0 keeps
        // Int.MAX_VALUE, while 2 limits the text to two lines.
        style.maxTextLines?.let {
            val maxLines = it.toInt()
            if (maxLines > 0) {
                maxTextLines = maxLines
            }
        }
        style.letterSpacingCompose?.let {
            letterSpacing = it
        }
        style.lineHeightCompose?.let {
            lineHeight = it
        }
        // Only the normal-state colors are read, since text here has no highlight or disabled
        // state.
        style.normalForegroundColor?.let {
            foregroundColor = it.composeColorNotNull
        }
        style.normalBackgroundColor?.let {
            backgroundColor = it.composeColorNotNull
        }
    }
}
