/*
 * Lays out a screen heading in Compose as a column padded on top and at both sides, holding a
 * title and a subtitle beneath it, taken from the view model's titleText and subtitleText values.
 * Each line comes from its own private helper, which draws a styled text view when its string is
 * non-null and otherwise an empty Box with the same modifier. All padding sizes are Appearance
 * spacings passed through ViewHelper.pixelsToDpScaleSafe with the application context.
 */
package com.zallatia.dentuicore.ui.views.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.model.viewmodel.ScreenTitleViewModel
import com.zallatia.dentuicore.ui.views.style.compose.Body2TextView
import com.zallatia.dentuicore.ui.views.style.compose.Headline1TextView

/**
 * Compose view that renders a screen title and a subtitle, each when available.
 *
 * @param viewModel The [ScreenTitleViewModel] which feeds the [ScreenTitleView].
 * @param modifier Optional [Modifier] for [ScreenTitleView].
 */
@ExperimentalUnitApi
@Composable
fun ScreenTitleView(viewModel: ScreenTitleViewModel, modifier: Modifier = Modifier) {
    val context = CoreProvider.AppContext()
    // Top and horizontal padding both use spacing s, so the gaps above and at the sides are equal.
    val topPadding = ViewHelper.pixelsToDpScaleSafe(context, Appearance.spacings.s).dp
    val horizontalPadding =
        ViewHelper.pixelsToDpScaleSafe(CoreProvider.AppContext(), Appearance.spacings.s).dp

    // Padding is chained after the caller's modifier, so modifiers passed in apply outside this
    // padding.
    Column(
        modifier = modifier
            .padding(top = topPadding)
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Column stacks children in call order, so the title always sits above the subtitle.
        TitleViewIfNeeded(titleText = viewModel.titleText.value)
        SubtitleViewIfNeeded(subtitleText = viewModel.subtitleText.value)
    }
}

@ExperimentalUnitApi
@Composable
fun ScreenTitleViewPreview() {
    // Both strings are non-null, so the preview shows both lines.
    ScreenTitleView(ScreenTitleViewModel("Example Title", "Example Subtitle"))
}

@ExperimentalUnitApi
@Composable
private fun SubtitleViewIfNeeded(modifier: Modifier = Modifier, subtitleText: String?) {
    // The xxs spacing is computed even when the subtitle is null and goes unused.
    val xxsPadding = ViewHelper.pixelsToDpScaleSafe(CoreProvider.AppContext(), Appearance.spacings.xxs).dp

    if (subtitleText != null) {
        // The subtitle is tinted neutralDimGray through a DentStateSet.
        val style = Style(dentStateSet = DentStateSet(Appearance.Color.neutralDimGray))
        Body2TextView(
            text = subtitleText,
            modifier = modifier
                .padding(top = xxsPadding),
            style = style
        )
    } else {
        // A null subtitle still leaves a child carrying the caller's modifier.
        Box(modifier = modifier)
    }
}

@ExperimentalUnitApi
@Composable
private fun TitleViewIfNeeded(modifier: Modifier = Modifier, titleText: String?) {
    if (titleText != null) {
        // The title gets no padding of its own; the column's top padding is its only gap.
        Headline1TextView(text = titleText, modifier = modifier)
    } else {
        Box(modifier = modifier)
    }
}
