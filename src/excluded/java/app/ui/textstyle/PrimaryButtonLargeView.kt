/*
 * Renders a button through ButtonView, using ThemeStyles.fill as the base style and combining the
 * caller's optional style onto it.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun PrimaryButtonLargeView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Title, modifier, enabled, loading and onClick are passed through exactly as given, so this
    // variant differs from its siblings only in the base style.
    ButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.fill.combineWith(style),
        enabled = enabled,
        loading = loading,
        onClick = onClick
    )
}
