/*
 * Renders a tappable button from an optional Style. A ButtonViewModel resolves the defaults and
 * overrides, then the pressed and enabled flags pick one colour pair, one shadow flag and one
 * icon. A single MutableInteractionSource is both given to clickable and observed, so a press
 * recomposes the button with its highlighted values. The chosen colours feed both the
 * ButtonAppearance and the title's Style, and the icon appears in whichever slot matches its
 * position.
 */
package app.ui.textstyle

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.button.ButtonAppearance
import com.zallatia.dentuicore.ui.views.DentButton
import app.ui.icon.baseIconView
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style

@Composable
fun BaseButtonView(
    title: String,
    modifier: Modifier = Modifier,
    style: Style? = null,
    isEnabled: Boolean = true,
    isStretched: Boolean = false,
    onClick: () -> Unit
){
    // Built anew on each recomposition; a null style leaves every palette default in place.
    val buttonViewModel = ButtonViewModel(style,isStretched)
    val interactionSource = remember { MutableInteractionSource() }
    // Reading .value below subscribes this composable to press changes, so pressing and releasing
    // recompose it.
    val isPressed = interactionSource.collectIsPressedAsState()

    // Pressed is checked before enabled: pressed=true with enabled=false still gives the
    // highlighted colour, while false/false gives the disabled one.
    val fgColor = selectForegroundColor(buttonViewModel, isPressed.value, isEnabled)
    val bgColor = selectBackgroundColor(buttonViewModel, isPressed.value, isEnabled)
    val dropShadow = selectDropShadow(buttonViewModel, isPressed.value,isEnabled)
    val stretchModifier = stretchModifier(buttonViewModel.isStretched)

    // The state-chosen colours are wrapped as single-value state sets and combined into the view
    // model's style before the title is drawn.
    val textViewStyle = buttonViewModel.style.combine(
        textColor = DentStateSet(fgColor), backgroundColor =  DentStateSet(bgColor)
    )

    // The shadow radius is fixed at 3; only whether a shadow shows changes with state.
    val buttonAppearance = ButtonAppearance(
        inset = buttonViewModel.contentInsets ,
        cornerRadius = buttonViewModel.cornerRadius,
        backgroundColor = bgColor,
        dropShadow = dropShadow,
        dropShadowRadius = 3f,
    )

    // With indication = null there is no default press effect, so the colour swap is the only
    // visual feedback.
    val finalModifier = modifier
        .clickable(interactionSource = interactionSource,
            indication = null,
            enabled = isEnabled) { onClick() }

    // Stretching goes on the content row through contentModifier, not on the caller's modifier.
    DentButton(buttonAppearance = buttonAppearance,
        modifier = finalModifier,
        contentModifier = Modifier.then(stretchModifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top) {
         // Each call draws only when the current state's icon has that position, so Left and
         // Middle both land before the title and Right after it.
         IconIfNeeded(IconPosition.Left, buttonViewModel.iconStates, buttonViewModel.imagePadding, isPressed.value, isEnabled)
         IconIfNeeded(IconPosition.Middle, buttonViewModel.iconStates, buttonViewModel.imagePadding, isPressed.value, isEnabled)
        BaseTextView(
            title,
            Modifier
                .padding(
                    buttonViewModel.titlePadding
                ),
            textViewStyle
        )
        IconIfNeeded(IconPosition.Right, buttonViewModel.iconStates, buttonViewModel.imagePadding, isPressed.value, isEnabled)
    }
}

private fun stretchModifier(stretch: Boolean): Modifier {
    var stretchModifier : Modifier = Modifier
    if ( stretch ) {
        stretchModifier = stretchModifier.fillMaxWidth()
    }
    return stretchModifier
}

@Composable
private fun IconIfNeeded(
    iconPosition: IconPosition,
    iconStates: DentStateSet<DentIconData>?,
    padding: PaddingValues,
    isPressed: Boolean,
    isEnabled: Boolean
) {
    if (iconStates == null) {
        return
    }

    // Uses the same priority as the colour selectors: highlighted when pressed, otherwise normal
    // or disabled.
    val icon = if (isPressed) {
         iconStates.highlighted
    } else {
        if (isEnabled) iconStates.normal else iconStates.disabled
    }

    if (iconPosition == icon.position ){
        baseIconView(Modifier.padding(padding) ,icon)
    }
}

private fun selectBackgroundColor(
    buttonViewModel: ButtonViewModel,
    isPressed: Boolean,
    isEnabled: Boolean
) = if (isPressed) buttonViewModel.highlightBackground
else when(isEnabled){
    true -> buttonViewModel.normalBackground
    false -> buttonViewModel.disabledBackground
}

private fun selectForegroundColor(
    buttonViewModel: ButtonViewModel,
    isPressed: Boolean,
    isEnabled: Boolean
) = if (isPressed) buttonViewModel.highlightForeground
else when(isEnabled){
    true -> buttonViewModel.normalForeground
    false -> buttonViewModel.disabledForeground
}

private fun selectDropShadow (
    buttonViewModel: ButtonViewModel,
    isPressed: Boolean,
    isEnabled: Boolean
) = if (isPressed) buttonViewModel.dropShadowStates.highlighted
else when(isEnabled){
    true ->  buttonViewModel.dropShadowStates.normal
    false -> buttonViewModel.dropShadowStates.disabled
}
