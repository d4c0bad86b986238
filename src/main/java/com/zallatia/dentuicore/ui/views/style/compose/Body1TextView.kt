/*
 * Shows text in the body1 style, with an optional caller style merged onto it by combineWith and
 * then passed to BaseTextView. The preview shows it without any extra style.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Preview
@Composable
fun Body1TextPreview() {
    Body1TextView(text = "Body1TextView")
}

@ExperimentalUnitApi
@Composable
fun Body1TextView(text: String, modifier: Modifier = Modifier, style: Style? = null) {
    BaseTextView(text = text, modifier = modifier, style = Appearance.body1.combineWith(style))
}
