/*
 * Renders a pressable button as a row-shaped card with a title and an optional icon. Colors,
 * shadow and icon are chosen from the current interaction state. A BaseButtonViewModel built from
 * the optional style supplies the values for each state. Small helpers pick one value per state,
 * with highlighted checked before enabled, then disabled. The chosen values feed a
 * BaseCardViewModel and a combined text style, and RowCardView draws the result.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.ExperimentalUnitApi

import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.BaseCardViewModel
import com.zallatia.dentuicore.ui.views.compose.BaseIconView
import com.zallatia.dentuicore.ui.views.compose.container.RowCardView

/**
 * Preview entry point that shows the button with a fixed title and a click handler that does
 * nothing.
 */
@ExperimentalUnitApi
@Composable
fun BaseButtonPreview() {
    BaseButtonView("Compose Button", onClick = {})
}

@ExperimentalUnitApi
@Composable
fun BaseButtonView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit,
) {
    // A new view model is built on every composition from style and isStretched; the helper
    // functions below read their per-state values from it.
    val viewModel = BaseButtonViewModel(style = style, isStretched = isStretched)
    // Remembered so the same interaction source survives recomposition, which the pressed-state
    // collection and the clickable modifier both need to share.
    val interactionSource = remember { MutableInteractionSource() }
    // True only while a press is in progress; it drives every per-state choice below.
    val isHighlighted by interactionSource.collectIsPressedAsState()
    val isShadowEnabled = shouldShowShadowForState(viewModel, isHighlighted, isEnabled)
    val cardModifier = stretchModifier(viewModel.isStretched)
    val foregroundColor = foregroundColorForState(viewModel, isHighlighted, isEnabled)
    val backgroundColor = backgroundColorForState(viewModel, isHighlighted, isEnabled)
    // Wraps the resolved colors in DentStateSet so the text uses the same foreground and
    // background as the card for the current state.
    val styleForText = viewModel.styleForText.combine(
        foregroundColor = DentStateSet(foregroundColor),
        backgroundColor = DentStateSet(backgroundColor)
    )
    val cardViewModel = BaseCardViewModel(
        edgeInsets = viewModel.contentEdgeInsets,
        cornerRadius = viewModel.cornerRadius,
        backgroundColor = backgroundColor,
        showShadow = isShadowEnabled,
        shadowElevation = 3f
    )
    // With indication set to null there is no default press effect, so press feedback comes only
    // from the state-dependent colors, shadow and icon; enabled = isEnabled stops onClick when
    // disabled.
    RowCardView(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = isEnabled,
            onClick = onClick
        ),
        viewModel = cardViewModel,
        rowModifier = Modifier.then(cardModifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // All three position calls use the same state's icon data, so only the call whose position
        // matches that icon draws anything; Left and Middle both sit before the title.
        IconIfNeeded(IconPosition.Left, viewModel.iconStateSet, viewModel.imagePaddingValues, isHighlighted, isEnabled)
        IconIfNeeded(IconPosition.Middle, viewModel.iconStateSet, viewModel.imagePaddingValues, isHighlighted, isEnabled)
        BaseTextView(
            title,
            Modifier.padding(viewModel.titlePaddingValues),
            styleForText
        )
        IconIfNeeded(IconPosition.Right, viewModel.iconStateSet, viewModel.imagePaddingValues, isHighlighted, isEnabled)
    }
}

@Composable
private fun IconIfNeeded(
    iconPosition: IconPosition,
    stateSet: DentStateSet<DentIconData>?,
    paddingValues: PaddingValues,
    isHighlighted: Boolean,
    isEnabled: Boolean
) {
    stateSet ?: return
    // Highlighted is checked first, so a pressed button uses the highlighted icon even if
    // isEnabled is false.
    val iconData = if (isHighlighted) stateSet.highlighted else if (isEnabled) stateSet.normal else stateSet.disabled
    if (iconPosition == iconData.position) {
        BaseIconView(
            Modifier.padding(paddingValues),
            iconData,
        )
    }
}

/**
 * Precedence is highlighted, then enabled, then disabled; for example, isHighlighted = false and
 * isEnabled = false yields disabledBackgroundColor.
 */
private fun backgroundColorForState(viewModel: BaseButtonViewModel, isHighlighted: Boolean, isEnabled: Boolean): DentColor =
    if (isHighlighted) {
        viewModel.highlightBackgroundColor
    } else if (isEnabled) {
        viewModel.normalBackgroundColor
    } else {
        viewModel.disabledBackgroundColor
    }

private fun foregroundColorForState(viewModel: BaseButtonViewModel, isHighlighted: Boolean, isEnabled: Boolean): DentColor =
    if (isHighlighted) {
        viewModel.highlightForegroundColor
    } else if (isEnabled) {
        viewModel.normalForegroundColor
    } else {
        viewModel.disabledForegroundColor
    }

/**
 * Uses the same precedence as the color helpers, so the shadow flag always matches the chosen
 * colors.
 */
private fun shouldShowShadowForState(viewModel: BaseButtonViewModel, isHighlighted: Boolean, isEnabled: Boolean): Boolean =
    if (isHighlighted) {
        viewModel.shadowStateSet.highlighted
    } else if (isEnabled) {
        viewModel.shadowStateSet.normal
    } else {
        viewModel.shadowStateSet.disabled
    }

/**
 * The empty Modifier adds nothing, so an unstretched row keeps the width of its content.
 */
private fun stretchModifier(shouldStretch: Boolean): Modifier =
    if (shouldStretch) {
        Modifier.fillMaxWidth()
    } else {
        Modifier
    }
