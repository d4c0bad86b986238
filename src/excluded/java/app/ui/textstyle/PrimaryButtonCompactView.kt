package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

/**
 * A styled button view for compact primary buttons.
 *
 * Wraps the [Button] composable and applies the secondary style.
 *
 * @param title The text to display on the button.
 * @param modifier A [Modifier] for layout and styling.
 * @param style An optional [Style] override.
 * @param enabled Whether the button is enabled.
 * @param loading Whether the button is in its loading state.
 * @param onClick Callback when the button is clicked.
 */
@Composable
fun PrimaryButtonCompactView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // The base here is the theme's secondaryStyle, combined with the optional style. The enabled,
    // loading and onClick values go to Button unchanged, so this view keeps no state of its own.
    Button(title,modifier, style = ThemeStyles.instance.secondaryStyle.combineWith(style), enabled = enabled,
        loading = loading, onClick = onClick)
}
