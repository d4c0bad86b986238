/*
 * Resolves an optional Style into the text attributes that BaseTextView uses: size, weight,
 * alignment, line limit, spacing, line height and two colours. Defaults come from the
 * initializers, including the theme's normal primary colour and a palette background. applyStyle
 * replaces each value the style sets. Only the style's normal foreground and background colours
 * are read, and the font family always comes from RobotoFonts.
 */
package app.ui.textstyle

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import app.style.ThemeStyles
import app.support.RobotoFonts
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.Style

class TextViewModel {

    var fontSize: TextUnit = TextUnit(17f, TextUnitType.Sp)
        private set
    var fontWeight: FontWeight = FontWeight.Normal
        private set
    var textAlign: TextAlign = TextAlign.Start
        private set
    /**
     * Int.MAX_VALUE leaves the number of lines unlimited.
     */
    var maxLines: Int = Int.MAX_VALUE
        private set
    var letterSpacing: TextUnit = TextUnit(0f, TextUnitType.Em)
        private set
    var lineHeight: TextUnit = TextUnit(17f, TextUnitType.Sp)
        private set
    var textColor: Color
        = (ThemeStyles.instance.primaryColors.normal as DentColor).composeColorNotNull
        private set
    var backgroundColor: Color
        = ThemeStyles.ColorPalette.instance.paletteColor16.composeColorNotNull
        private set
    val fontFamily: FontFamily = RobotoFonts.instance.fontFamily()

    constructor (style: Style?) {
        applyStyle(style)
    }

    private fun applyStyle(style: Style?) {
        if ( style == null){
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
        style.maxTextLines?.let {
            // Non-positive values keep the default line limit
            val ml = it.toInt()
            // For example, a maxTextLines of 3 sets the limit to 3.
            if (ml > 0) {
                maxLines = ml
            }
        }
        style.letterSpacingCompose?.let {
            letterSpacing = it
        }
        style.lineHeightCompose?.let {
            lineHeight = it
        }
        style.normalForegroundColor?.let{
            textColor = it.composeColorNotNull
        }
        style.normalBackgroundColor?.let{
            backgroundColor = it.composeColorNotNull
        }
    }
}
