/*
 * Holds the styling of a card, with every setting optional at construction, and converts it into
 * Jetpack Compose types. A null argument becomes a neutral default: zero insets, radius and
 * widths, transparent colours and no shadow. The Compose getters are computed on each read, so
 * they reflect later changes to the mutable fields.
 */
package com.zallatia.dentuicore.model

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

class BaseCardViewModel(
    edgeInsets : Style.EdgeInsets? = null,
    cornerRadius : Float? = null,
    backgroundColor: DentColor? = null,
    borderColor: DentColor? = null,
    borderWidth: Float? = null,
    showShadow: Boolean? = null,
    shadowElevation: Float? = null
) {
    /**
     * Style.EdgeInsets(0f) gives zero padding on every side when no insets are passed.
     */
    var edgeInsets: Style.EdgeInsets = edgeInsets ?: Style.EdgeInsets(0f)
    var cornerRadius: Float = cornerRadius ?: 0f
    var backgroundColor: DentColor = backgroundColor ?: Appearance.Color.transparent
    var borderColor: DentColor = borderColor ?: Appearance.Color.transparent
    var borderWidth: Float = borderWidth ?: 0f
    var showShadow: Boolean = showShadow ?: false
    var shadowElevation: Float = shadowElevation ?: 0f

    val paddingValuesCompose : PaddingValues
        get() = com.zallatia.dentcore.model.Style.paddingValuesFromEdgeInsets(edgeInsets)

    val shadowElevationCompose : Dp
        get() {
            // The float is used directly as dp units, so a shadowElevation of 4f gives Dp(4f),
            // which is 4.dp. The corner radius and border width getters below convert the same
            // way.
            return  Dp(shadowElevation)
        }

    val cornerRadiusCompose : Dp
        get() {
            return  Dp(cornerRadius)
        }

    val backgroundColorCompose : androidx.compose.ui.graphics.Color
        get() {
            return  backgroundColor.composeColorNotNull
        }

    val borderColorCompose : androidx.compose.ui.graphics.Color
        get() {
            return  borderColor.composeColorNotNull
        }

    val borderWidthCompose : Dp
        get() {
            return  Dp(borderWidth)
        }
}
