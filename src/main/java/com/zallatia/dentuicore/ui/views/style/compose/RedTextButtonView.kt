package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

/**
 * RedTextButtonView using the red text button appearance
 * @param title button title
 * @param modifier view modifier
 * @param style View style override
 * @param isStretched: true for use the maximum available width
 * @param onClick Called when the user tap the button
 */
@ExperimentalUnitApi
@Composable
fun RedTextButtonView(
    title: String,
    modifier: Modifier? = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit
) {
    BaseButtonView(
        title,
        modifier ?: Modifier,
        Appearance.redTextButton.combineWith(style),
        isEnabled,
        isStretched,
        onClick
    )
}

/**
 * This zero-argument overload shares the view's name. The call below passes title and onClick, so
 * it resolves to the full version and does not recurse.
 */
@ExperimentalUnitApi
@Composable
fun RedTextButtonView() {
    RedTextButtonView(title = "Red Text Button", onClick = {})
}
