/*
 * Holds a button's click handler, label and style, plus padding read from dimension resources when
 * an instance is created. Creating one needs CoreProvider to have a context already, because init
 * reads resources through it.
 */
package app.ui.button

import com.zallatia.dentapp.R
import app.support.RobotoFonts.RobotoVariant
import app.duration.DimensionUtils
import com.zallatia.dentcore.CoreProvider

class ButtonState {
    var onClick : (() -> Unit)? = null
    var text: String = ""
    /**
     * Until a caller assigns another style, buttons use the red background with a white title.
     */
    var style: ButtonStyle = ButtonStyle.RedBackgroundWhiteTitle
    val fontWeight: RobotoVariant = RobotoVariant.MEDIUM

    val horizontalPadding: Float
    // This padding is never read?
    private val verticalPadding: Float

    init {
        val context = CoreProvider.getContext()
        // getDimension returns pixels scaled for the current density, so the values are converted
        // to dp below to keep the stored padding density-independent.
        val horizontalPaddingPixels: Float = context.resources.getDimension(R.dimen.button_padding_side)
        val verticalPaddingPixels: Float = context.resources.getDimension(R.dimen.button_padding_top)

        horizontalPadding = DimensionUtils.convertPixelsToDp(context, horizontalPaddingPixels)
        verticalPadding = DimensionUtils.convertPixelsToDp(context, verticalPaddingPixels)

    }

    enum class ButtonStyle {
        RedBackgroundWhiteTitle,
        GreyBackgroundWhiteTitle,
        LightPinkBackgroundRedTitle,
        ClearBackgroundRedTitle,
        WhiteBackgroundWithShadowRedTitle,
        ClearBackgroundRedTitleWithChevron,
        ClearBackgroundGrayTitle,
    }

}
