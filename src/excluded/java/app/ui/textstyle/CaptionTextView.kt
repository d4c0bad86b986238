package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

/**
 * A styled text view for displaying caption text.
 *
 * Applies the caption theme style from `ThemeStyles.instance.captionStyle`,
 * combined with the optional `style` parameter.
 *
 * @param text The string content to display.
 * @param modifier A [Modifier] for layout and styling.
 * @param style An optional [Style] combined with the caption style.
 */
@Composable
fun CaptionTextView(text: String, modifier: Modifier = Modifier, style: Style? = null) {
    // The theme style is the receiver and the caller's style is the argument. When no style is
    // given, combineWith receives null.
    StyledText(text, modifier, style = ThemeStyles.instance.captionStyle.combineWith(style))
}
