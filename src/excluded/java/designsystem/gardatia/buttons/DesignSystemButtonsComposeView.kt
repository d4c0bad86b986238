/*
 * Renders a scrollable showcase of the design-system buttons in three stacked groups: primary,
 * secondary and text buttons. Most variants appear enabled and then disabled, and every click
 * handler is an empty lambda, so tapping does nothing. The top composable owns scrolling and outer
 * padding; each group is a plain column spaced 10dp apart that the parent or any other screen can
 * embed.
 */
package designsystem.gardatia.buttons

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
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.textstyle.PrimaryButtonCompactView
import app.ui.textstyle.PrimaryButtonCompactWithIconView
import app.ui.textstyle.PrimaryButtonLargeView
import app.ui.textstyle.RedTextButtonView
import app.ui.textstyle.SecondaryButtonCompactView
import app.ui.textstyle.SecondaryButtonCompactWithIconView
import app.ui.textstyle.SecondaryButtonLargeView
import app.ui.textstyle.WhiteTextButtonView
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import res.ColorRes
import res.DrawableResources

@Composable
fun DesignSystemButtonsComposeView(
    modifier: Modifier = Modifier
) {
    // Padding comes after verticalScroll, so the 15dp inset sits inside the scrolled content and
    // scrolls with it. The caller's modifier comes first and therefore sizes the scroll container.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The groups get the default Modifier; the 10dp gap between them comes from this column's
        // spacedBy.
        PrimaryButtonsView()
        SecondaryButtonsView()
        TextButtonsView()
    }
}

@Composable
fun PrimaryButtonsView(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Primary buttons
        PrimaryButtonLargeView("Primary Button", fullWidth = true) {}
        // fullWidth is set only on the large variants; compact ones keep their own width under
        // Alignment.Start.
        PrimaryButtonLargeView("Primary Button disabled", enabled = false, fullWidth = true) {}
        PrimaryButtonCompactView("Compact") {}
        PrimaryButtonCompactView("Compact disabled", enabled = false) {}
        // The icon variant passes its drawable through a Style object rather than as a separate
        // argument.
        PrimaryButtonCompactWithIconView("Compact icon", style = Style(icon = DentStateSet(DentIconData(icon = DrawableResources.primaryCompactIcon)))) {}
    }
}

@Composable
fun SecondaryButtonsView(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Secondary buttons
        SecondaryButtonLargeView("Secondary Button", fullWidth = true) {}
        SecondaryButtonLargeView("Secondary Button disabled", enabled = false, fullWidth = true) {}
        SecondaryButtonCompactView("Sec. Compact") {}
        SecondaryButtonCompactView("Sec. Compact disabled", enabled = false) {}
        // This mirrors the primary icon button but uses the secondary drawable.
        SecondaryButtonCompactWithIconView("Sec. Compact icon", style = Style(icon = DentStateSet(DentIconData(icon = DrawableResources.secondaryCompactIcon)))) {}
    }
}

@Composable
fun TextButtonsView(
    modifier: Modifier = Modifier
) {
    // The color is read from resources on every recomposition, through the context from
    // CoreProvider, and converted from an ARGB int to a Compose Color.
    val backgroundColor = Color(ContextCompat.getColor(CoreProvider.context(), ColorRes.textButtonBackground))
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Text buttons
        RedTextButtonView("Red Text Button") {}
        RedTextButtonView("Red Text Button disabled", enabled = false) {}
        // The white buttons sit on a full-width backdrop of that color. This inner column has no
        // spacedBy, so the two white buttons are not separated by the 10dp gap.
        Column(
            modifier = Modifier
                .background(backgroundColor)
                .fillMaxWidth()
        ) {
            WhiteTextButtonView("White Text Button") {}
            WhiteTextButtonView("White Text Button disabled", enabled = false) {}
        }
    }
}
