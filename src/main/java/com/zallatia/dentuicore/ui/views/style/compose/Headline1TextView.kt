/*
 * Renders a string with the headline1 appearance by passing it to BaseTextView; an optional caller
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
fun Headline1TextView(text: String, modifier: Modifier = Modifier, combineStyle: Style? = null) =
    BaseTextView(text, modifier, style = Appearance.headline1.combineWith(combineStyle))

@ExperimentalUnitApi
@Composable
fun Headline1TextPreview() {
    // Modifier and combineStyle keep their defaults, so combineWith receives null here.
    Headline1TextView("Headline1TextView")
}
