/*
 * Draws a single line of text through BaseTextView using the title1 appearance, merged with an
 * optional caller style. A parameterless preview renders sample text with the defaults.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi

import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Composable
fun Title1TextPreview() {
    Title1TextView(text = "Title1TextView")
}

@Composable
@ExperimentalUnitApi
fun Title1TextView(text: String, modifier: Modifier = Modifier, style: Style? = null) {
    // A null style passes straight to combineWith, leaving the merge to Appearance.
    BaseTextView(text, modifier, Appearance.title1.combineWith(style))
}
