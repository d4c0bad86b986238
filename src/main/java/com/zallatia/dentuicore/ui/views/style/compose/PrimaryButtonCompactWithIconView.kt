package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

/**
 * Primary button compact with icon view
 * @param title  button title
 * @param modifier view modifier
 * @param style style override
 * @param onClick Called when the user tap the button
 */
@ExperimentalUnitApi
@Composable
fun PrimaryButtonCompactWithIconView(
    title: String,
    modifier: Modifier? = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit
) {
    // Arguments pass by position, so their order must match BaseButtonView's parameters. Only the
    // appearance is specific to this button.
    BaseButtonView(
        title,
        modifier ?: Modifier,
        Appearance.primaryButtonCompactWithIcon.combineWith(style),
        isEnabled,
        isStretched,
        onClick
    )
}

@ExperimentalUnitApi
@Composable
fun PrimaryButtonCompactWithIconPreview() {
    // Sample call with a no-op click handler and default width.
    PrimaryButtonCompactWithIconView(title = "Compact icon", onClick = {})
}
