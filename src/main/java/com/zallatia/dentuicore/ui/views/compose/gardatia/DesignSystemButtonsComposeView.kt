/*
 * Renders a scrollable catalogue of the design system's button styles in Jetpack Compose, showing
 * most styles both enabled and disabled, each with an empty click handler. The top view stacks
 * three group composables (primary, secondary and text buttons) inside one vertically scrolling
 * column. Each group is its own column with the same 10 dp spacing and start alignment. The text
 * group reads a color resource through the application context from CoreProvider to paint a
 * backing strip. The only state is the scroll position held by the top view.
 */
package com.zallatia.dentuicore.ui.views.compose.gardatia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.style.compose.PrimaryButtonCompactView
import com.zallatia.dentuicore.ui.views.style.compose.PrimaryButtonCompactWithIconView
import com.zallatia.dentuicore.ui.views.style.compose.PrimaryButtonLargeView
import com.zallatia.dentuicore.ui.views.style.compose.RedTextButtonView
import com.zallatia.dentuicore.ui.views.style.compose.SecondaryButtonCompactView
import com.zallatia.dentuicore.ui.views.style.compose.SecondaryButtonCompactWithIconView
import com.zallatia.dentuicore.ui.views.style.compose.SecondaryButtonLargeView
import com.zallatia.dentuicore.ui.views.style.compose.WhiteTextButtonView

/**
 * Delegates with the default Modifier, so the catalogue gets no size or background constraints
 * beyond those of whatever hosts it.
 */
@ExperimentalUnitApi
@Composable
fun DesignSystemButtonsComposePreview() {
    DesignSystemButtonsComposeView()
}

@ExperimentalUnitApi
@Composable
fun DesignSystemButtonsComposeView(modifier: Modifier = Modifier) {
    // rememberScrollState keeps the scroll offset across recompositions; without remember the list
    // would snap back to the top each time it recomposes.
    val scrollState = rememberScrollState()

    // The caller's modifier applies first, then verticalScroll, then padding, so the 15 dp padding
    // sits inside the scrolling content and scrolls with it rather than framing the viewport.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Call order sets the top-to-bottom order on screen; the outer column adds 10 dp between
        // groups and each group adds its own 10 dp between buttons.
        PrimaryButtonsView()
        SecondaryButtonsView()
        TextButtonsView()
    }
}

@ExperimentalUnitApi
@Composable
fun PrimaryButtonsView(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Large buttons turn on drop shadow through Style(dropShadowStates = DentStateSet(true)),
        // while compact ones pass no style; the trailing empty lambda is the click handler, so
        // taps do nothing.
        PrimaryButtonLargeView(
            title = "Primary Button",
            style = Style(dropShadowStates = DentStateSet(true)),
        ) { }

        // Keeps the same shadow style as the button above, so isEnabled is the only difference
        // between the pair.
        PrimaryButtonLargeView(
            title = "Primary Button disabled",
            isEnabled = false,
            style = Style(dropShadowStates = DentStateSet(true)),
        ) { }

        PrimaryButtonCompactView(
            title = "Compact",
        ) { }

        PrimaryButtonCompactView(
            title = "Compact disabled",
            isEnabled = false,
        ) { }

        // The icon is supplied through Style.iconStates as a DentIconData wrapping a drawable
        // resource ID, not as a separate parameter.
        PrimaryButtonCompactWithIconView(
            title = "Compact icon",
            style = Style(
                iconStates = DentStateSet(
                    DentIconData(
                        resourceID = R.drawable.ic_account_white
                    )
                )
            ),
        ) { }
    }
}

@ExperimentalUnitApi
@Composable
fun SecondaryButtonsView(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SecondaryButtonLargeView(
            title = "Secondary Button",
            style = Style(dropShadowStates = DentStateSet(true)),
        ) { }

        SecondaryButtonLargeView(
            title = "Secondary Button disabled",
            isEnabled = false,
            style = Style(dropShadowStates = DentStateSet(true)),
        ) { }

        SecondaryButtonCompactView(
            title = "Sec. Compact",
        ) { }

        SecondaryButtonCompactView(
            title = "Sec. Compact disabled",
            isEnabled = false,
        ) { }

        // Same icon pattern as the primary compact icon button, with a different drawable
        // resource.
        SecondaryButtonCompactWithIconView(
            title = "Sec. Compact icon",
            style = Style(
                iconStates = DentStateSet(
                    DentIconData(
                        resourceID = R.drawable.ic_external_link_dent_red
                    )
                )
            ),
        ) { }
    }
}

@ExperimentalUnitApi
@Composable
fun TextButtonsView(modifier: Modifier = Modifier) {
    // ContextCompat.getColor resolves the resource to an ARGB Int using the application context,
    // and Color(Int) wraps it for Compose; this lookup runs on every recomposition of this
    // composable.
    val primaryRGBA = ContextCompat.getColor(CoreProvider.AppContext(), R.color.primary_default)
    val primaryColor = Color(primaryRGBA)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        RedTextButtonView(
            title = "Red Text Button",
        ) { }

        RedTextButtonView(
            title = "Red Text Button disabled",
            isEnabled = false,
        ) { }

        // White buttons are shown on the primary color so they stay visible
        Column(
            modifier = Modifier
                .background(primaryColor)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The inner column uses Arrangement.Top with no spacing, so the two white buttons sit
            // flush on the colored strip, unlike the 10 dp gaps elsewhere.
            WhiteTextButtonView(
                title = "White Text Button",
            ) { }

            WhiteTextButtonView(
                title = "White Text Button disabled",
                isEnabled = false,
            ) { }
        }
    }
}
