/*
 * Renders a button through ButtonView. Its base style is the theme's outlined icon style, combined
 * with an optional caller style. Enabled, loading and the click handler pass through unchanged.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun WhiteTextButtonView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    onClick: () -> Unit
) {
    ButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.instance.getOutlinedIconStyle().combineWith(style),
        enabled = enabled,
        isLoading = isLoading,
        onClick = onClick
    )
}
