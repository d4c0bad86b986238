/*
 * Shows a string in the number1 text appearance; the preview passes only a text, leaving modifier
 * and style at their defaults.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Composable
fun Number1TextPreview() {
    Number1TextView(text = "Number1TextView")
}

@ExperimentalUnitApi
@Composable
fun Number1TextView(text: String, modifier: Modifier = Modifier, combineStyle: Style? = null) {
    // The number1 preset and combineStyle meet in combineWith before BaseTextView draws the text.
    BaseTextView(text, modifier, Appearance.number1.combineWith(combineStyle))
}
