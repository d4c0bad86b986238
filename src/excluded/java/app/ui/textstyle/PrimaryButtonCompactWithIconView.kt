/*
 * Renders a button by delegating to ButtonView with ThemeStyles.iconFill as the base style,
 * combining any style the caller supplies onto that base through combineWith.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun PrimaryButtonCompactWithIconView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Every other argument is forwarded to ButtonView unchanged, including enabled and loading as
    // separate flags.
    ButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.iconFill.combineWith(style),
        enabled = enabled,
        loading = loading,
        onClick = onClick
    )
}
