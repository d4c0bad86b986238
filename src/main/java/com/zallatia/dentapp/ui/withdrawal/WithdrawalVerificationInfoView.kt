/*
 * Renders the withdrawal verification information screen in Jetpack Compose.
 * WithdrawalVerificationInfoView reads the title and the step list from the view model's state. It
 * then stacks the screen title, a heading and the steps. WithdrawalStepsView draws one
 * icon-and-text row per step through WithdrawalStepView and ends with the support block from
 * WithdrawalContactSupportView. All spacing comes from ThemeStyles values converted by
 * DimensionUtils.toDp with the app context. The view model's support callback is passed down
 * unchanged to the button.
 */
package com.zallatia.dentapp.ui.withdrawal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalVerificationInfoViewModel
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import container.ContainerView
import style.ContainerStyle
import com.zallatia.dentuicore.ui.views.style.compose.Body1TextView
import com.zallatia.dentuicore.ui.views.style.compose.Body2TextView
import com.zallatia.dentuicore.ui.views.style.compose.Headline3TextView
import app.ui.textstyle.RedTextButtonViewNoChevron
import app.style.ThemeStyles
import app.duration.DimensionUtils
import com.zallatia.dentuicore.ui.views.compose.BaseIconView
import views.ScreenTitleView

/**
 * Shows secondary-coloured support text above a red button. A null onSupportClicked falls back to
 * an empty lambda, so the button still renders but tapping it does nothing.
 */
@OptIn(androidx.compose.ui.unit.ExperimentalUnitApi::class)
@Composable
private fun WithdrawalContactSupportView(onSupportClicked: (() -> Unit)? = null) {
    Column {
        Body2TextView(
            stringResource(R.string.witdhrawal_landing_page_support),
            combineStyle = Style(foregroundColor = DentStateSet(ThemeStyles.Colors.secondaryText))
        )
        // The gap between the text and the button is the theme text spacing converted to dp, the
        // same spacing used between a step's title and its description.
        Spacer(
            modifier = Modifier.height(
                DimensionUtils.toDp(CoreProvider.AppContext(), ThemeStyles.spacing.textSpacing).dp
            )
        )
        // The button's label colour is fixed to white and does not follow the theme colours.
        RedTextButtonViewNoChevron(
            stringResource(R.string.withdrawal_request_verification),
            style = Style(
                foregroundColor = DentStateSet(DentColor("#ffffff")),
                cornerRadius = ThemeStyles.buttonCornerRadius,
                contentEdgeInsets = ThemeStyles.buttonPadding
            ),
            onClick = onSupportClicked ?: {}
        )
    }
}

/**
 * Builds one step row with the framed icon on the left and the title above the secondary-coloured
 * description on the right. The row is centred vertically and its two parts are separated by
 * itemSpacing.
 */
@OptIn(androidx.compose.ui.unit.ExperimentalUnitApi::class)
@Composable
private fun WithdrawalStepView(
    iconData: DentIconData, title: String, description: String, modifier: Modifier = Modifier
) {
    val itemSpacing =
        DimensionUtils.toDp(CoreProvider.AppContext(), ThemeStyles.spacing.itemSpacing).dp
    val textSpacing =
        DimensionUtils.toDp(CoreProvider.AppContext(), ThemeStyles.spacing.textSpacing).dp
    // Bordered, rounded box that frames the step icon
    val iconContainerStyle = ContainerStyle(
        Style.EdgeInsets(ThemeStyles.spacing.iconPadding),
        5f,
        ThemeStyles.Colors.iconBackground,
        ThemeStyles.Colors.iconBorder,
        1f
    )

    // The caller's modifier goes to the outer Row only, and the inner Column keeps its defaults.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ContainerView(iconContainerStyle) {
            BaseIconView(iconData = iconData)
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(textSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            Body1TextView(title)
            Body2TextView(
                description,
                combineStyle = Style(foregroundColor = DentStateSet(ThemeStyles.Colors.secondaryText))
            )
        }
    }
}

/**
 * Lays out the steps in list order and always appends the support block, so an empty list still
 * shows the support text and button. Rows and the support block are all separated by itemSpacing.
 */
@OptIn(androidx.compose.ui.unit.ExperimentalUnitApi::class)
@Composable
private fun WithdrawalStepsView(
    steps: List<WithdrawalVerificationInfoViewModel.WithdrawalVerificationStepData>,
    onSupportClicked: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val itemSpacing =
        DimensionUtils.toDp(CoreProvider.AppContext(), ThemeStyles.spacing.itemSpacing).dp

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Each step is drawn with the default Modifier, so the spacing between rows comes only
        // from the parent Column's arrangement.
        steps.forEach {
            WithdrawalStepView(it.iconData, it.title, it.description)
        }
        WithdrawalContactSupportView(onSupportClicked)
    }
}

@OptIn(androidx.compose.ui.unit.ExperimentalUnitApi::class)
@Composable
fun WithdrawalVerificationInfoView(
    viewModel: WithdrawalVerificationInfoViewModel, modifier: Modifier = Modifier
) {
    // Delegating with by reads the Compose State values, so a change to the title or the steps in
    // the view model recomposes this screen.
    val screenTitleViewModel by viewModel.screenTitleViewModel
    val withdrawalSteps by viewModel.withdrawalSteps

    // The heading is fetched through the application context's getString, not through
    // stringResource as in the other composables here.
    val howToVerify =
        CoreProvider.AppContext().getString(R.string.withdrawal_verify_account_how_to)

    val horizontalPadding =
        DimensionUtils.toDp(CoreProvider.AppContext(), ThemeStyles.spacing.horizontalPadding).dp
    // The section spacing reads the same horizontalPadding theme value, so the gap below the title
    // equals the side padding of the content.
    val sectionSpacing =
        DimensionUtils.toDp(CoreProvider.AppContext(), ThemeStyles.spacing.horizontalPadding).dp
    val contentSpacing =
        DimensionUtils.toDp(CoreProvider.AppContext(), ThemeStyles.spacing.itemSpacing).dp

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(sectionSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // The title spans the full width, because only the inner Column below applies horizontal
        // padding.
        ScreenTitleView(viewModel = screenTitleViewModel)
        Column(
            modifier = Modifier.padding(horizontal = horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(contentSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            Headline3TextView(text = howToVerify)
            // The callback is passed as-is and may be null, in which case
            // WithdrawalContactSupportView substitutes a no-op.
            WithdrawalStepsView(withdrawalSteps, viewModel.onSupportClicked)
        }
    }
}
