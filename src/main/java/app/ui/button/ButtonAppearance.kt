/*
 * Holds a button's visual settings and fills in a default for every argument that is left null.
 * Getters convert the stored floats and colors into Compose Dp values, colors and padding.
 */
package app.ui.button

import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.Style.EdgeInsets
import androidx.compose.ui.unit.Dp
import app.style.ThemeStyles

class ButtonAppearance(
    insets: EdgeInsets? = null,
    cornerRadius: Float? = null,
    backgroundColor: DentColor? = null,
    borderColor: DentColor? = null,
    borderWidth: Float? = null,
    showShadow: Boolean? = null,
    shadowElevation: Float? = null,
) {

    /**
     * Only insets and borderColor can change after construction; null arguments give zero insets,
     * radius, border width and elevation, and palette color 16 for both colors.
     */
    var insets: EdgeInsets = insets ?: EdgeInsets(0f)
    val cornerRadius: Float = cornerRadius ?: 0f
    val backgroundColor = backgroundColor ?: ThemeStyles.ColorPalette.paletteColor16
    var borderColor = borderColor ?: ThemeStyles.ColorPalette.paletteColor16
    val borderWidth: Float = borderWidth ?: 0f
    /**
     * The shadow stays off unless true is passed explicitly.
     */
    private val showShadow = showShadow ?: false
    private val shadowElevation: Float = shadowElevation ?: 0f

    fun hasShadow() = showShadow

    fun getBackgroundColorValue() = backgroundColor.composeColorNotNull

    fun getBorderColorValue() = borderColor.composeColorNotNull

    /**
     * The float is wrapped as a dp value with no density conversion, so a borderWidth of 2f gives
     * 2.dp.
     */
    fun getBorderWidthDp() = Dp(borderWidth)

    fun getCornerRadiusDp() = Dp(cornerRadius)

    fun getShadowElevationDp() = Dp(shadowElevation)

    fun getPaddingValues() = Style.paddingValuesFromEdgeInsets(insets)
}
