/*
 * Computes how far a child's bounds extend past a nested-scroll wrapper and reports that distance
 * as a post-scroll with the Relocate source, then repeats the request on each enclosing wrapper
 * reached through wrappedBy. The modifier factory remembers one RelocationRequesterModifier per
 * composition and attaches it to the given RelocationRequester only while the effect is active.
 */
package androidx.compose.ui.layout

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollDelegatingWrapper
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.platform.noInspectorInfo

internal fun bringIntoView(scrollWrapper: NestedScrollDelegatingWrapper, child: LayoutCoordinates) {
    // The child's bounding box in the wrapper's own coordinates, so edges are compared against 0
    // and the wrapper's width and height.
    val rect = scrollWrapper.localBoundingBoxOf(child, false)

    // Example: left 120, right 150 and width 100 give dx = 100 - 150 = -50, because |120| is not
    // smaller than |150 - 100|.
    val dx = calculateOffset(rect.left, rect.right, scrollWrapper.size.width.toFloat())
    val dy = calculateOffset(rect.top, rect.bottom, scrollWrapper.size.height.toFloat())

    // The pre-scroll consumption is reported as zero, so the whole offset is offered as unconsumed
    // relocation scroll.
    scrollWrapper.modifier.connection.onPostScroll(
        Offset.Zero,
        Offset(dx, dy),
        NestedScrollSource.Relocate
    )

    // The recursion passes the same child outward and stops when no further wrapper is found.
    scrollWrapper.wrappedBy?.findPreviousNestedScrollWrapper()?.let {
        bringIntoView(it, child)
    }
}

private fun calculateOffset(leadingEdge: Float, trailingEdge: Float, parentSize: Float): Float {
    // A rect that fits inside the parent, or one that spans past both edges, yields no shift.
    return if (
        (leadingEdge >= 0 && trailingEdge <= parentSize) || (leadingEdge < 0 && trailingEdge > parentSize)
    ) {
        // The local rect is already visible, and no action is needed.
        0.0f
    } else {
        // Find the minimum distance to make leadingEdge equal to either 0 or size
        if (kotlin.math.abs(leadingEdge) < kotlin.math.abs(trailingEdge - parentSize))
            -leadingEdge
        else
            parentSize - trailingEdge
    }
}

@ExperimentalComposeUiApi
fun Modifier.relocationRequester(relocationRequester: RelocationRequester): Modifier {
    return composed(
        factory = {
            val modifier = remember { RelocationRequesterModifier() }
            DisposableEffect(relocationRequester) {
                // Keying the effect on the requester means a new requester detaches the old one
                // before the new one is attached.
                relocationRequester.modifier = modifier
                onDispose {
                    // Clearing the field on dispose leaves the requester with no modifier once
                    // this node leaves composition.
                    relocationRequester.modifier = null
                }
            }
            modifier
        },
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                name = "relocationRequester"
                properties["relocationRequester"] = relocationRequester
            }
        } else {
            noInspectorInfo
        }
    )
}
