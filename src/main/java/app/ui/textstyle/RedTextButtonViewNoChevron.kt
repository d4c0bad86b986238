package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.style.compose.BaseButtonView

@OptIn(ExperimentalUnitApi::class)
@Composable
fun RedTextButtonViewNoChevron(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Differs from RedTextButtonView only in its base style, ThemeStyles.paddedStyle; the caller's
    // style is combined onto it, not substituted.
    BaseButtonView(
        title = title,
        modifier = modifier,
        style = ThemeStyles.paddedStyle.combineWith(style),
        isEnabled = enabled && !loading,
        onClick = onClick
    )
}
