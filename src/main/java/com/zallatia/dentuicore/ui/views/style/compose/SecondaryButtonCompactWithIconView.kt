package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

/**
 * Secondary compact button with icon that conforms to the app style settings.
 * ## Preview
 * '''
 * SecondaryButtonCompactWithIconView(title) {
 *      ...
 * }
 * '''
 * @param title: String to show inside button.
 * @param isEnabled: Sets the active state of the view. Defaults to true/enabled.
 * @param isStretched: Define whether the button should expand the full width
 * of it's parent.
 * @param onClick: Convenience. Action called as a result of tap on button.
 *
 * @see Appearance.secondaryButtonCompactWithIcon
 * @see BaseButtonView
 */
@Preview(showBackground = true)
@Composable
@ExperimentalUnitApi
fun SecondaryButtonCompactWithIconPreview() {
    // Preview only. The tap action does nothing and the other arguments keep their defaults, so
    // this shows the enabled, unstretched button.
    SecondaryButtonCompactWithIconView(title = "Sec. Compact icon",
        onClick = {}
    )
}

/**
 * Same parameters as the plain compact button. Only the preset passed to BaseButtonView differs.
 */
@Composable
@ExperimentalUnitApi
fun SecondaryButtonCompactWithIconView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit
) {
    // The compact-with-icon preset is always the receiver. The caller's style, null by default, is
    // handed to combineWith as given.
    BaseButtonView(title = title,
        modifier = modifier,
        style = Appearance.secondaryButtonCompactWithIcon.combineWith(style),
        isEnabled = isEnabled,
        isStretched = isStretched,
        onClick = onClick
    )
}
