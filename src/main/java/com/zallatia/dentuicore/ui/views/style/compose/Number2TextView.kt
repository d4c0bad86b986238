/*
 * Draws text using the number2 appearance preset, plus a preview that renders a sample label with
 * default modifier and style.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Composable
fun Number2TextPreview() {
    Number2TextView(text = "Number2TextView")
}

@ExperimentalUnitApi
@Composable
fun Number2TextView(text: String, modifier: Modifier = Modifier, combineStyle: Style? = null) {
    // BaseTextView gets the style that combineWith builds from number2 and the optional caller
    // style.
    BaseTextView(text, modifier, Appearance.number2.combineWith(combineStyle))
}
