package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

/**
 * Secondary large button that conforms to the app style settings.
 * ## Preview
 * '''
 * SecondaryButtonLargeView(title = "Secondary Button") {
 *      ...
 * }
 * '''
 * @param title: String to show inside button.
 * @param isEnabled: Sets the active state of the view. Defaults to true/enabled.
 * @param isStretched: Define whether the button should expand the full width
 * of it's parent.
 * @param onClick: Convenience. Action called as a result of tap on button.
 *
 * @see Appearance.secondaryButtonLarge
 * @see BaseButtonView
 */
@Preview(showBackground = true)
@Composable
@ExperimentalUnitApi
fun SecondaryButtonLargePreview() {
    // isStretched is true here, so the preview shows the full-width case rather than the default
    // unstretched one.
    SecondaryButtonLargeView(title = "Secondary Button",
        isStretched = true,
        onClick = {}
    )
}

/**
 * Callers must opt in to ExperimentalUnitApi or carry it themselves, which is why the preview is
 * marked too.
 */
@Composable
@ExperimentalUnitApi
fun SecondaryButtonLargeView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit
) {

    // The large preset is always the receiver. The caller's style, null by default, is handed to
    // combineWith as given.
    BaseButtonView(title = title,
        modifier = modifier,
        style = Appearance.secondaryButtonLarge.combineWith(style),
        isEnabled = isEnabled,
        isStretched = isStretched,
        onClick = onClick
    )
}
