/*
 * Supplies Roboto in two forms. One is a Compose FontFamily built from font resources, with an
 * upright and an italic font for each weight. The other is View typefaces loaded from asset paths
 * through the RobotoVariant enum. Index-based and style-based lookups both end in loadTypeface,
 * which reads the asset on every call.
 */
package app.support

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Style
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

class RobotoFonts {

    /**
     * The declaration order is significant, because setFontByIndex uses the ordinal as its index.
     */
    enum class RobotoVariant(val path: String) {
        REGULAR("fonts/Roboto-Regular.ttf"),
        ITALIC("fonts/Roboto-Italic.ttf"),
        LIGHT("fonts/Roboto-Light.ttf"),
        LIGHT_ITALIC("fonts/Roboto-LightItalic.ttf"),
        MEDIUM("fonts/Roboto-Medium.ttf"),
        MEDIUM_ITALIC("fonts/Roboto-MediumItalic.ttf"),
        BOLD("fonts/Roboto-Bold.ttf"),
        BOLD_ITALIC("fonts/Roboto-BoldItalic.ttf"),
        BLACK("fonts/Roboto-Black.ttf"),
        BLACK_ITALIC("fonts/Roboto-BlackItalic.ttf"),
        THIN("fonts/Roboto-Thin.ttf"),
        THIN_ITALIC("fonts/Roboto-ThinItalic.ttf")
    }

    companion object {
        // Each weight is registered as an upright and an italic font.
        val fontFamily: FontFamily =
            FontFamily(
                *arrayOf(
                    Font(R.font.roboto_regular, FontWeight.Normal),
                    Font(R.font.roboto_italic, FontWeight.Normal, FontStyle.Italic),
                    Font(R.font.roboto_light, FontWeight.Light),
                    Font(R.font.roboto_lightitalic, FontWeight.Light, FontStyle.Italic),
                    Font(R.font.roboto_medium, FontWeight.Medium),
                    Font(R.font.roboto_mediumitalic, FontWeight.Medium, FontStyle.Italic),
                    Font(R.font.roboto_bold, FontWeight.Bold),
                    Font(R.font.roboto_bolditalic, FontWeight.Bold, FontStyle.Italic),
                    Font(R.font.roboto_black, FontWeight.Black),
                    Font(R.font.roboto_blackitalic, FontWeight.Black, FontStyle.Italic),
                    Font(R.font.roboto_thin, FontWeight.Thin),
                    Font(R.font.roboto_thinitalic, FontWeight.Thin, FontStyle.Italic)
                )
            )

        /**
         * Index 4 gives MEDIUM. Any index at or past the variant count, such as 12, falls back to
         * REGULAR.
         */
        fun setFontByIndex(textView: TextView?, fontWeightIndex: Int, context: Context) {
            applyFont(
                textView,
                if (fontWeightIndex < RobotoVariant.values().size) RobotoVariant.values()[fontWeightIndex] else RobotoVariant.REGULAR,
                context
            )
        }

        fun applyFont(textView: TextView?, fontWeight: RobotoVariant, context: Context) {
            // The typeface is loaded even when textView is null; it is then just not applied.
            val typeface: Typeface =
                loadTypeface(fontWeight, context)
            textView?.typeface = typeface
        }

        fun createTypeface(fontWeight: Style.FontWeight, context: Context): Typeface {
            // Semibold has no variant of its own and uses BOLD. Weights not listed here fall back
            // to REGULAR.
            val variant: RobotoVariant = when (fontWeight) {
                Style.FontWeight.Bold -> RobotoVariant.BOLD
                Style.FontWeight.Medium -> RobotoVariant.MEDIUM
                Style.FontWeight.Semibold -> RobotoVariant.BOLD
                Style.FontWeight.Regular -> RobotoVariant.REGULAR
                else -> RobotoVariant.REGULAR
            }

            return loadTypeface(variant, context)
        }

        fun loadTypeface(fontWeight: RobotoVariant, context: Context): Typeface {
            // Creates a new Typeface from the app assets on each call, with nothing cached between
            // calls.
            return Typeface.createFromAsset(context.assets, fontWeight.path)
        }
    }
}
