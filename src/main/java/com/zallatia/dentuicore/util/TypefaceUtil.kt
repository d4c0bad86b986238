/*
 * Maps font weights to Roboto typefaces in two forms: asset file paths loaded as Android Typeface
 * objects for TextViews, and a Compose FontFamily built from font resources. The index entry point
 * and the Style.FontWeight entry point each resolve to a FONT_WEIGHT value. Both then go through
 * typefaceForWeight, which reads the asset.
 */
package com.zallatia.dentuicore.util

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.R

class TypefaceUtil {
    /**
     * The integer-index overload relies on this declaration order: index 0 is REGULAR, 4 is MEDIUM
     * and 11 is THIN_ITALIC.
     */
    enum class FONT_WEIGHT(val path: String) {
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

        /**
         * Compose text uses this family, which is independent of the asset paths in FONT_WEIGHT;
         * each weight has an upright and an italic face.
         */
        val robotoFamily = FontFamily(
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
            Font(R.font.roboto_thinitalic, FontWeight.Thin, FontStyle.Italic),
        )

        fun configureTypeFace(textView: TextView?, fontWeightIndex: Int, context: Context) {
            configureTypeFace(
                textView = textView,
                fontWeight = if (fontWeightIndex < FONT_WEIGHT.values().size) {
                    FONT_WEIGHT.values()[fontWeightIndex]
                } else {
                    FONT_WEIGHT.REGULAR
                },
                context = context
            )
        }

        fun configureTypeFace(textView: TextView?, fontWeight: FONT_WEIGHT, context: Context) {
            val typeface = typefaceForWeight(fontWeight = fontWeight, context = context)
            // A null TextView is skipped, but the typeface is still loaded first.
            textView?.setTypeface(typeface)
        }

        fun typefaceForStyleFontWeight(fontWeight: Style.FontWeight, context: Context): Typeface {
            val fontWeightVerbose =  when (fontWeight) {
                Style.FontWeight.Bold -> FONT_WEIGHT.BOLD
                // Semibold has no entry of its own and shares BOLD; any weight not listed here
                // ends up as REGULAR.
                Style.FontWeight.Semibold -> FONT_WEIGHT.BOLD
                Style.FontWeight.Medium -> FONT_WEIGHT.MEDIUM
                Style.FontWeight.Regular -> FONT_WEIGHT.REGULAR
                else -> FONT_WEIGHT.REGULAR
            }
            return typefaceForWeight(fontWeight = fontWeightVerbose, context = context)
        }

        fun typefaceForWeight(fontWeight: FONT_WEIGHT, context: Context): Typeface {
            // Each call creates a new Typeface from the assets; nothing here caches it.
            return Typeface.createFromAsset(context.assets, fontWeight.path)
        }
    }
}
