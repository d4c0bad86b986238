/*
 * Renders a button through ButtonView with ThemeStyles.iconBold as the base style, passing the
 * style argument to combineWith on that base.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun SecondaryButtonCompactView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // The remaining parameters, including enabled and loading, are forwarded unchanged, so a null
    // style still yields the iconBold base.
    ButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.iconBold.combineWith(style),
        enabled = enabled,
        loading = loading,
        onClick = onClick
    )
}
