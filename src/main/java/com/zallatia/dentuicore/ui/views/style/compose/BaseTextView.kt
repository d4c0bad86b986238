/*
 * Renders text with Material Text. A style is mapped through BaseTextViewModel to color,
 * background, font size, weight, family, letter spacing, alignment, line height and line limit.
 * The preview shows the headline1 style.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.foundation.background
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

@ExperimentalUnitApi
@Preview
@Composable
fun BaseTextPreview() {
    BaseTextView(text = "Hello Jetpack Compose!", style = Appearance.headline1)
}

@ExperimentalUnitApi
@Composable
fun BaseTextView(text: String, modifier: Modifier = Modifier, style: Style? = null) {
    // Rebuilt from the style on each recomposition; a null style yields the model's defaults.
    val baseTextViewModel = BaseTextViewModel(style)
    Text(
        text = text,
        modifier = modifier.background(baseTextViewModel.backgroundColor),
        color = baseTextViewModel.foregroundColor,
        fontSize = baseTextViewModel.fontSize,
        fontWeight = baseTextViewModel.fontWeight,
        fontFamily = baseTextViewModel.fontFamily,
        letterSpacing = baseTextViewModel.letterSpacing,
        textAlign = baseTextViewModel.textAlign,
        lineHeight = baseTextViewModel.lineHeight,
        maxLines = baseTextViewModel.maxTextLines
    )
}
