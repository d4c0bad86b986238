package app.base

import android.view.View
import res.ColorRes as ColorResources
import resources.DrawableResources

/**
 * A view whose text and colors can be switched between [ColorMode]s.
 */
interface ColorModeView {

    val view: View

    fun setColorMode(mode: ColorMode)

    fun setText(text: String?)

    /**
     * Each mode pairs a text color resource id with an image resource id.
     */
    enum class ColorMode(val textColorResource: Int, val imageResource: Int) {
        White(ColorResources.whiteModeText, DrawableResources.whiteModeImage),
        Grey(ColorResources.greyModeText, DrawableResources.greyModeImage);
    }
}
