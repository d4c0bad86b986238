package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

/**
 * A styled text view for displaying headline text.
 *
 * Applies the headline theme style from `ThemeStyles.instance.headline3Style`,
 * combined with the optional `style` parameter.
 *
 * @param text The string content to display.
 * @param modifier A [Modifier] for layout and styling.
 * @param style An optional [Style] combined with the headline style.
 */
@Composable
fun Headline3TextView(text: String, modifier: Modifier = Modifier, style: Style? = null) {
    // The theme's headline3 style is the base, and the caller's style is its argument. A null
    // style is passed to combineWith as is.
    StyledText(text, modifier, style = ThemeStyles.instance.headline3Style.combineWith(style))
}
