package app.support

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import app.codes.FontResources
import com.zallatia.dentcore.model.Style
import u2.b0_2
import u2.l_2
import u2.m_2
import u2.q_2
import u2.w_2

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
        // Each weight is registered as an upright and an italic font; the last two
        // arguments of every entry are the default-argument mask and its marker.
        val fontFamily: l_2 =
            m_2.a(
                arrayOf(
                    q_2.b(FontResources.robotoRegular, b0_2.c.e(), 0, 0, 12, null),
                    q_2.b(FontResources.robotoItalic, b0_2.c.e(), w_2.b.a(), 0, 8, null),
                    q_2.b(FontResources.robotoLight, b0_2.c.c(), 0, 0, 12, null),
                    q_2.b(FontResources.robotoLightItalic, b0_2.c.c(), w_2.b.a(), 0, 8, null),
                    q_2.b(FontResources.robotoMedium, b0_2.c.d(), 0, 0, 12, null),
                    q_2.b(FontResources.robotoMediumItalic, b0_2.c.d(), w_2.b.a(), 0, 8, null),
                    q_2.b(FontResources.robotoBold, b0_2.c.b(), 0, 0, 12, null),
                    q_2.b(FontResources.robotoBoldItalic, b0_2.c.b(), w_2.b.a(), 0, 8, null),
                    q_2.b(FontResources.robotoBlack, b0_2.c.a(), 0, 0, 12, null),
                    q_2.b(FontResources.robotoBlackItalic, b0_2.c.a(), w_2.b.a(), 0, 8, null),
                    q_2.b(FontResources.robotoThin, b0_2.c.g(), 0, 0, 12, null),
                    q_2.b(FontResources.robotoThinItalic, b0_2.c.g(), w_2.b.a(), 0, 8, null)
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
