/*
 * Shows a horizontally centered column with a headline title over a body-styled subtitle, both
 * read from PackageSuccessInfoViewModel state. Spacing comes from theme dimension resources
 * converted to dp through DimensionUtils with the application from CoreProvider. A null title or
 * subtitle is replaced by a Spacer, and the subtitle gets its own top margin and a palette color.
 */
package views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import app.style.ThemeStyles
import com.zallatia.dentuicore.ui.views.style.compose.Body2TextView
import com.zallatia.dentuicore.ui.views.style.compose.Headline1TextView
import app.duration.DimensionUtils
import app.esim.selection.PackageSuccessInfoViewModel

@OptIn(androidx.compose.ui.unit.ExperimentalUnitApi::class)
@Composable
fun ScreenTitleView(
    viewModel: PackageSuccessInfoViewModel,
    modifier: Modifier = Modifier
) {
    // Delegated state reads, so updates to either value recompose this view.
    val title by viewModel.titleState
    val subtitle by viewModel.subtitleState

    val topMargin = DimensionUtils.dimensionInDp(
        CoreProvider.application,
        ThemeStyles.dimens.titleMargin()
    ).dp

    // Uses the same titleMargin resource as topMargin, so one dimension controls both the top and
    // side padding.
    val paddingHorizontal = DimensionUtils.dimensionInDp(
        CoreProvider.application,
        ThemeStyles.dimens.titleMargin()
    ).dp

    Column(
        modifier = modifier
            .padding(top = topMargin)
            .padding(horizontal = paddingHorizontal),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleViewIfNeeded(title = title)
        SubtitleViewIfNeeded(subtitle = subtitle)
    }
}

@OptIn(androidx.compose.ui.unit.ExperimentalUnitApi::class)
@Composable
private fun TitleViewIfNeeded(modifier: Modifier = Modifier, title: String?) {
    if (title != null) {
        Headline1TextView(
            text = title,
            modifier = modifier
        )
    } else {
        // With the default modifier this Spacer has no size, so a missing title adds no space.
        Spacer(modifier = modifier)
    }
}

@OptIn(androidx.compose.ui.unit.ExperimentalUnitApi::class)
@Composable
private fun SubtitleViewIfNeeded(modifier: Modifier = Modifier, subtitle: String?) {
    // Computed on every call, even when the subtitle is null and the margin goes unused.
    val subtitleTopMargin = DimensionUtils.dimensionInDp(
        CoreProvider.application,
        ThemeStyles.dimens.subtitleMargin()
    ).dp

    if (subtitle != null) {
        Body2TextView(
            text = subtitle,
            modifier = modifier.padding(top = subtitleTopMargin),
            combineStyle = Style(
                foregroundColor = DentStateSet(ThemeStyles.ColorPalette.paletteColor4)
            )
        )
    } else {
        Spacer(modifier = modifier)
    }
}
