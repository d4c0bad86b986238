package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

/**
 * Primary button large view
 * @param title button title
 * @param modifier view modifier
 * @param style  style override
 * @param isStretched: true for use the maximum available width
 * @param onClick Called when the user tap the button
 */
@ExperimentalUnitApi
@Composable
fun PrimaryButtonLargeView(
    title: String,
    modifier: Modifier? = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit
) {
    // Arguments pass by position and must follow BaseButtonView's parameter order. The large
    // appearance combined with the optional style override is this variant's only difference.
    BaseButtonView(
        title,
        modifier ?: Modifier,
        Appearance.primaryButtonLarge.combineWith(style),
        isEnabled,
        isStretched,
        onClick
    )
}

@ExperimentalUnitApi
@Composable
fun PrimaryButtonLargePreview() {
    // Stretched so the preview shows the button at its maximum available width.
    PrimaryButtonLargeView(title = "Primary Button", isStretched = true, onClick = {})
}
