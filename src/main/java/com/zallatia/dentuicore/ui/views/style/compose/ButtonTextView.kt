/*
 * Renders a string with the button appearance by passing it to BaseTextView; an optional caller
 * Style is merged onto that appearance through combineWith.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Composable
fun ButtonTextView(text: String, modifier: Modifier = Modifier, combineStyle: Style? = null) =
    BaseTextView(text, modifier, style = Appearance.button.combineWith(combineStyle))

@ExperimentalUnitApi
@Composable
fun ButtonTextPreview() {
    // Modifier and combineStyle keep their defaults, so combineWith receives null.
    ButtonTextView("ButtonTextView")
}
