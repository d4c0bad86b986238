/*
 * Renders text through TextView. Its base style is the theme's title-1 style, combined with an
 * optional caller style. The text and modifier pass straight through.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun Title1TextView(
    text: String,
    modifier: Modifier = Modifier,
    style: Style? = null
) {
    TextView(
        text = text,
        modifier = modifier,
        style = ThemeStyles.instance.getTitle1Style().combineWith(style)
    )
}
