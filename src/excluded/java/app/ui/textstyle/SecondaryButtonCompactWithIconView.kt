/*
 * Renders a button through ButtonView using ThemeStyles.iconOutline as the base style, with the
 * caller's optional style passed to combineWith on that base.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun SecondaryButtonCompactWithIconView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Changing this variant's look means changing the base style chosen here; every other argument
    // passes straight through to ButtonView.
    ButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.iconOutline.combineWith(style),
        enabled = enabled,
        loading = loading,
        onClick = onClick
    )
}
