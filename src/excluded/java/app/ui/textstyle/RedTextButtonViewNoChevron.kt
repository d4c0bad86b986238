package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun RedTextButtonViewNoChevron(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Differs from RedTextButtonView only in its base style, ThemeStyles.padded; the caller's
    // style is combined onto it, not substituted.
    ButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.padded.combineWith(style),
        enabled = enabled,
        loading = loading,
        onClick = onClick
    )
}
