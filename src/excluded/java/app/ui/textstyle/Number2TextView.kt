/*
 * Shows a string through StyledText, with the theme's number2Style as its base.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun Number2TextView(text: String, modifier: Modifier = Modifier, style: Style? = null) {
    // modifier reaches StyledText untouched, while style goes through combineWith first.
    StyledText(text, modifier, style = ThemeStyles.instance.number2Style.combineWith(style))
}
