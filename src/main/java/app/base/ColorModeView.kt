package app.base

import android.view.View
import com.zallatia.dentapp.R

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
        White(R.color.white_mode_text, R.drawable.white_mode_image),
        Grey(R.color.grey_mode_text, R.drawable.grey_mode_image);
    }
}
