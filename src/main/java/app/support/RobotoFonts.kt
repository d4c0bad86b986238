package app.support

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import app.codes.FontResources
import com.zallatia.dentcore.model.Style
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

class RobotoFonts {

    /**
     * Paths are relative to the assets folder. Declaration order is the index used by
     * setFontByIndex, so reordering changes which font an index selects.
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
                    Font(FontResources.robotoRegular, FontWeight.Normal),
                    Font(FontResources.robotoItalic, FontWeight.Normal, FontStyle.Italic),
                    Font(FontResources.robotoLight, FontWeight.Light),
                    Font(FontResources.robotoLightItalic, FontWeight.Light, FontStyle.Italic),
                    Font(FontResources.robotoMedium, FontWeight.Medium),
                    Font(FontResources.robotoMediumItalic, FontWeight.Medium, FontStyle.Italic),
                    Font(FontResources.robotoBold, FontWeight.Bold),
                    Font(FontResources.robotoBoldItalic, FontWeight.Bold, FontStyle.Italic),
                    Font(FontResources.robotoBlack, FontWeight.Black),
                    Font(FontResources.robotoBlackItalic, FontWeight.Black, FontStyle.Italic),
                    Font(FontResources.robotoThin, FontWeight.Thin),
                    Font(FontResources.robotoThinItalic, FontWeight.Thin, FontStyle.Italic)
                )
            )

        fun setFontByIndex(textView: TextView?, fontWeightIndex: Int, context: Context) {
            applyFont(
                textView,
                if (fontWeightIndex < RobotoVariant.values().size) RobotoVariant.values()[fontWeightIndex] else RobotoVariant.REGULAR,
                context
            )
        }

        fun applyFont(textView: TextView?, fontWeight: RobotoVariant, context: Context) {
            val typeface: Typeface =
                loadTypeface(fontWeight, context)
            // A null TextView is allowed. The typeface is still loaded, but nothing is applied.
            textView?.typeface = typeface
        }

        fun createTypeface(fontWeight: Style.FontWeight, context: Context): Typeface {
            val variant: RobotoVariant = when (fontWeight) {
                Style.FontWeight.Bold -> RobotoVariant.BOLD
                Style.FontWeight.Medium -> RobotoVariant.MEDIUM
                // No semibold variant exists, so Semibold renders as BOLD. Unlisted weights fall
                // back to REGULAR.
                Style.FontWeight.Semibold -> RobotoVariant.BOLD
                Style.FontWeight.Regular -> RobotoVariant.REGULAR
                else -> RobotoVariant.REGULAR
            }

            return loadTypeface(variant, context)
        }

        fun loadTypeface(fontWeight: RobotoVariant, context: Context): Typeface {
            // Reads the font file from assets on every call, and throws if the path is not there.
            return Typeface.createFromAsset(context.assets, fontWeight.path)
        }
    }
}
