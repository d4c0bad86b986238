/*
 * Wraps BaseCardView with a Column so that several children stack vertically inside the card's
 * padding. By default they are centered on both axes, and the card styling still comes from the
 * model.
 */
package com.zallatia.dentuicore.ui.views.compose.container

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.zallatia.dentuicore.model.BaseCardViewModel

@Composable()
fun ColumnCardPreview() {
    ColumnCardView(BaseCardViewModel(), content = {})
}

@Composable()
fun ColumnCardView(
    viewModel: BaseCardViewModel,
    modifier: Modifier = Modifier,
    columnModifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable () -> Unit
) {
    // Modifier styles the outer card, while columnModifier affects only the Column inside the
    // padding; for example, fillMaxWidth there stretches the column to the padded width.
    BaseCardView(viewModel, modifier) {
        Column(
            modifier = columnModifier,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            content()
        }
    }
}
