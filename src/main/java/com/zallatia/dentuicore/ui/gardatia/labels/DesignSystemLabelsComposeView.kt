/*
 * Draws a scrolling column with one sample line for each text style of the design system, each
 * labelled with its own style name. The preview function only calls the view with its default
 * modifier.
 */
package com.zallatia.dentuicore.ui.gardatia.labels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp

import com.zallatia.dentuicore.ui.views.style.compose.Body1TextView
import com.zallatia.dentuicore.ui.views.style.compose.Body2TextView
import com.zallatia.dentuicore.ui.views.style.compose.ButtonTextView
import com.zallatia.dentuicore.ui.views.style.compose.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.compose.Headline1TextView
import com.zallatia.dentuicore.ui.views.style.compose.Headline2TextView
import com.zallatia.dentuicore.ui.views.style.compose.Headline3TextView
import com.zallatia.dentuicore.ui.views.style.compose.Number1TextView
import com.zallatia.dentuicore.ui.views.style.compose.Number2TextView
import com.zallatia.dentuicore.ui.views.style.compose.Title1TextView

/**
 * Because this function carries the opt-in marker, its callers must also opt in to
 * ExperimentalUnitApi.
 */
@ExperimentalUnitApi
@Composable
fun DesignSystemLabelsComposePreview() {
    DesignSystemLabelsComposeView()
}

@ExperimentalUnitApi
@Composable
fun DesignSystemLabelsComposeView(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, then scrolling, then padding. Padding placed after
    // verticalScroll applies inside the scrolled content, so the 15 dp margin scrolls along with
    // the labels.
    Column(modifier = modifier
        .verticalScroll(rememberScrollState())
        .padding(15.dp),
       verticalArrangement = Arrangement.spacedBy(10.dp),
       horizontalAlignment = Alignment.Start
    ) {
        // The labels appear top to bottom in the order listed here.
        Title1TextView("Title1Text")
        Headline1TextView("Headline1Text")
        Headline2TextView("Headline2Text")
        Headline3TextView("Headline3Text")
        Body1TextView("Body1Text")
        Body2TextView("Body2Text")
        CaptionTextView("CaptionText")
        Number1TextView("Number1Text")
        Number2TextView("Number2Text")
        ButtonTextView("ButtonText")
    }
}
