/*
 * Draws a Material card whose shape, background color, border, elevation and inner padding are all
 * read from a BaseCardViewModel. The caller's content is placed in a padded Box inside the card. A
 * private helper turns the elevation into zero when the model disables shadows.
 */
package com.zallatia.dentuicore.ui.views.compose.container

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zallatia.dentuicore.model.BaseCardViewModel

@Composable()
fun BaseCardPreview() {
    BaseCardView(BaseCardViewModel()) {
    }
}

@Composable
fun BaseCardView(
    viewModel: BaseCardViewModel,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The caller's modifier goes on the Card itself, so size and outer spacing apply outside the
    // border.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(viewModel.cornerRadiusCompose),
        backgroundColor = viewModel.backgroundColorCompose,
        border = BorderStroke(viewModel.borderWidthCompose, viewModel.borderColorCompose),
        elevation = elevation(viewModel.showShadow, viewModel.shadowElevationCompose)
    ) {
        // Padding sits inside the card, between the border and the content.
        Box(modifier = Modifier.padding(viewModel.paddingValuesCompose)) {
            content()
        }
    }
}

// Without a shadow the card is drawn flat.
private fun elevation(showShadow: Boolean, shadowElevation: Dp): Dp =
    if (!showShadow) 0.dp else shadowElevation
