/*
 * Shows a string in the headline3 text appearance, with a preview composable that calls the real
 * view using its defaults.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Composable
fun Headline3TextPreview() {
    Headline3TextView(text = "Headline3TextView")
}

@ExperimentalUnitApi
@Composable
fun Headline3TextView(text: String, modifier: Modifier = Modifier, combineStyle: Style? = null) {
    // combineWith receives combineStyle even when it is null, which is the default.
    BaseTextView(text, modifier, Appearance.headline3.combineWith(combineStyle))
}
