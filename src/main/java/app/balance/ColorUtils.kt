/*
 * Turns color strings from styles into color ints and derives variants of colors. A raw value that
 * starts with '#' and is 7 or 9 characters long goes to Color.parseColor. Anything else is read as
 * a ColorTemplate name and mapped to a color string resource. The brightness and HSV helpers
 * convert to HSV and back, and the text color choice uses relative luminance.
 */
package app.balance

import android.graphics.Color
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Style
import com.zallatia.dentapp.R
import app.log.Logger
import java.util.Locale

class ColorUtils {

    companion object {

        /**
         * Scales only the HSV value component and keeps hue and saturation. For example, a
         * multiplier of 0.5 turns a value of 0.8 into 0.4. HSVToColor without an alpha returns an
         * opaque color, so the input alpha is dropped.
         */
        private fun applyBrightness(color: Int, brightnessMultiplier: Float): Int {
            val hsv = FloatArray(3)

            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)

            // scale the brightness (value) component by the multiplier
            hsv[2] = hsv[2] * brightnessMultiplier

            return Color.HSVToColor(hsv)
        }

        /**
         * Adds the offsets to hue (in degrees), saturation and value, and adds alpha to the
         * color's own alpha before rebuilding the color.
         */
        fun adjustHsv(color: Int, hue: Float, saturation: Float, brightness: Float, alpha: Int): Int {
            val hsv = FloatArray(3)

            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
            hsv[0] += hue
            hsv[1] += saturation
            hsv[2] += brightness

            return Color.HSVToColor(alpha + Color.alpha(color), hsv)
        }

        /**
         * Each template reads a color string from resources on every call and parses it.
         */
        fun colorForTemplate(type: Style.ColorTemplate): Int {
            type.let {
                return when (type) {
                    Style.ColorTemplate.Positive -> Color.parseColor(CoreProvider.applicationContext().getString(R.string.positive_color))
                    Style.ColorTemplate.Negative -> Color.parseColor(CoreProvider.applicationContext().getString(R.string.negative_color))
                    Style.ColorTemplate.Warning -> Color.parseColor(CoreProvider.applicationContext().getString(R.string.positive_color))
                    Style.ColorTemplate.Neutral -> Color.parseColor(CoreProvider.applicationContext().getString(R.string.neutral_color))
                }
            }
        }


        /**
         * Will parse the given string into the correct color.
         * Return null if the value is null or cannot be parsed.
         */
        fun parseColorOrTemplate(rawValue: String?): Int? {

            if (rawValue == null) return null

            // "#FF0000" (7 characters) or "#80FF0000" (9 characters) takes the hex path, while
            // "positive" takes the template path.
            return if (isHexColor(rawValue)) {
                parseColorString(rawValue)
            }
            else {
                val template = parseTemplate(rawValue) ?: return null
                colorForTemplate(template)
            }
        }

        /**
         * Parse a string into an ColorTemplate, return null otherwise.
         */
        fun parseTemplate(rawValue: String): Style.ColorTemplate? {
            try {
                // Lowercases and then capitalizes, so any casing matches enum constants named like
                // Positive. For example, "NEGATIVE" becomes "Negative". An unknown name throws,
                // which is logged and turned into null.
                return Style.ColorTemplate.valueOf(rawValue.toLowerCase(Locale.ENGLISH).capitalize())
            } catch (t: Throwable) {
                Logger.logError("Unable to parse color for colorType: $rawValue")
                Logger.logStackTrace(t)
                return null
            }
        }

        fun parseColorString(rawValue: String): Int? {
            try {
                // Color.parseColor throws IllegalArgumentException on input it can't parse. That
                // is logged as a warning and mapped to null.
                return Color.parseColor(rawValue)
            } catch (e: Exception) {
                Logger.logWarning("cannot parse color string $rawValue")
                return null
            }
        }

        fun isHexColor(rawColor: String): Boolean {
            // Only checks the prefix and the length, not the characters, so "#zzzzzz" passes here
            // and then fails in parseColorString.
            return rawColor.startsWith("#") && (rawColor.length == 7 || rawColor.length == 9)
        }

        fun darken(color: Int): Int {
            // Halves the HSV value.
            return applyBrightness(color, 0.5f)
        }

        /** Black on light backgrounds, white on dark ones. */
        fun getContrastingTextColor(backgroundColor: Int): Int =
            if (androidx.core.graphics.ColorUtils.calculateLuminance(backgroundColor) > 0.5) Color.BLACK else Color.WHITE
    }
}
