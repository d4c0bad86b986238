/*
 * Builds a button through BaseButtonView using the whiteTextButton appearance, merged with an
 * optional caller style. It passes on the title, the modifier, the enabled and stretched flags,
 * and the click handler unchanged. A parameterless overload renders a sample.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi

import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@Composable
@ExperimentalUnitApi
fun WhiteTextButtonView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit
) {
    BaseButtonView(
        title,
        modifier,
        Appearance.whiteTextButton.combineWith(style),
        isEnabled,
        isStretched,
        onClick
    )
}

@Composable
@ExperimentalUnitApi
fun WhiteTextButtonView() {
    // Uses the default modifier, style and flags, with an empty click handler.
    WhiteTextButtonView(title = "Red Text Button") {
    }
}
