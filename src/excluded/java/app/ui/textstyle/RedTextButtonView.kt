/*
 * Renders a button through ButtonView whose base style is ThemeStyles.titleIcon, with the optional
 * style argument combined onto that base.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun RedTextButtonView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Loading is forwarded as its own argument rather than folded into enabled, so how it affects
    // clicks is left to ButtonView.
    ButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.titleIcon.combineWith(style),
        enabled = enabled,
        loading = loading,
        onClick = onClick
    )
}
