/*
 * Frames a composable slot: border and fill share one rounded shape, and the style's pixel padding
 * is converted to dp before it insets the content.
 */
package container

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.duration.DimensionUtils
import com.zallatia.dentcore.CoreProvider
import style.ContainerStyle

/**
 * Frames [content] with the style's rounded border, fill and padding.
 */
@Composable
fun ContainerView(style: ContainerStyle, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Needed only by DimensionUtils.toDp, which turns the style's pixel padding into dp values.
    val context = CoreProvider.AppContext()
    val shape = RoundedCornerShape(style.cornerRadius.dp)
    // Border and background come before padding in the chain, so both span the whole box and only
    // the content is inset; the shared shape keeps the fill inside the rounded border.
    Box(
        modifier
            .border(style.borderWidth.dp, style.borderColor.composeColorNotNull, shape)
            .background(style.backgroundColor.composeColorNotNull, shape)
            .padding(
                start = DimensionUtils.toDp(context, style.padding.left).dp,
                top = DimensionUtils.toDp(context, style.padding.top).dp,
                end = DimensionUtils.toDp(context, style.padding.right).dp,
                bottom = DimensionUtils.toDp(context, style.padding.bottom).dp
            )
    ) {
        content()
    }
}
