/*
 * Composables that lay caller content out in a horizontal Row inside a BaseCardView.
 * RowCardPreview renders one with a default BaseCardViewModel and empty content.
 */
package com.zallatia.dentuicore.ui.views.compose.container

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.zallatia.dentuicore.model.BaseCardViewModel

@Composable
fun RowCardPreview() {
    RowCardView(viewModel = BaseCardViewModel()) {  }
}

@Composable
fun RowCardView(viewModel: BaseCardViewModel,
                modifier: Modifier = Modifier,
                rowModifier: Modifier = Modifier,
                horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
                verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
                content: @Composable () -> Unit) {

    // modifier applies to the outer card and rowModifier to the inner Row, so padding or sizing
    // can target either layer.
    BaseCardView(viewModel = viewModel, modifier = modifier) {
        Row(modifier = rowModifier, horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment) {
            content()
        }
    }
}
