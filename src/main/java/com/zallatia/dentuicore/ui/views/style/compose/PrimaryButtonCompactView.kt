/*
 * Draws a button in the compact primary-button appearance: the view combines that preset with an
 * optional style and forwards it, with the enabled and stretched flags, to BaseButtonView.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Composable
fun PrimaryButtonCompactPreview() {
    // The preview uses a no-op click handler, so tapping it does nothing.
    PrimaryButtonCompactView(
        title = "Compact",
        onClick = {})
}

@ExperimentalUnitApi
@Composable
fun PrimaryButtonCompactView(
    title: String,
    modifier: Modifier = Modifier,
    combineStyle: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit) {
    BaseButtonView(
        title, modifier,
        Appearance.primaryButtonCompact.combineWith(combineStyle), isEnabled, isStretched, onClick)
}
