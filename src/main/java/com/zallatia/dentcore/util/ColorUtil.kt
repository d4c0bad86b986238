/*
 * Turns color strings into ARGB ints and shifts colors in HSV space. colorFromRawValue is the
 * entry point. Strings that start with "#" and have 7 or 9 characters go to parseColor. Any other
 * string is matched to a Style.ColorTemplate name and resolved through a string resource read from
 * the app context. Parse failures are logged and give null instead of throwing.
 */
package com.zallatia.dentcore.util

import android.graphics.Color
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.Style
import java.util.Locale

class ColorUtil {

    companion object {
        /**
         * Scales only the HSV value (brightness) and keeps hue and saturation, so a value of 0.6
         * times 1.25 gives 0.75. The one-argument HSVToColor returns an opaque color, so the
         * input's alpha is dropped.
         */
        private fun multiply(color: Int, brightnessMultiplier: Float): Int {
            val hsv = FloatArray(3)
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
            hsv[2] *= brightnessMultiplier
            return Color.HSVToColor(hsv)
        }

        /**
         * Each offset is added to its HSV component, and alpha is added to the color's own alpha,
         * so 128 plus 64 gives 192.
         */
        fun add(color: Int, hue: Float, saturation: Float, brightness: Float, alpha: Int): Int {
            val hsv = FloatArray(3)
            Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
            hsv[0] += hue
            hsv[1] += saturation
            hsv[2] += brightness
            return Color.HSVToColor(Color.alpha(color) + alpha, hsv)
        }

        fun brighter(color: Int) = multiply(color, 1.25f)

        fun darker(color: Int) = multiply(color, 0.75f)

        fun muchBrighter(color: Int) = multiply(color, 1.5f)

        fun muchDarker(color: Int) = multiply(color, 0.5f)

        fun colorForColorType(type: Style.ColorTemplate): Int {
            val context = CoreProvider.AppContext()
            val color = when (type) {
                Style.ColorTemplate.Negative -> context.getString(R.string.negative_color)
                Style.ColorTemplate.Neutral -> context.getString(R.string.neutral_color)
                Style.ColorTemplate.Positive -> context.getString(R.string.positive_color)
                Style.ColorTemplate.Warning -> context.getString(R.string.positive_color)
            }
            // The resource string must be in a format Color.parseColor accepts, because nothing
            // here catches its exception.
            return Color.parseColor(color)
        }

        fun colorTypeFromRawValue(rawValue: String): Style.ColorTemplate? {
            // Normalizes any casing, such as "POSITIVE", into "Positive" so it matches the enum
            // constant names.
            val capitalized = rawValue.lowercase(Locale.ENGLISH).capitalize()
            val colorType = try {
                Style.ColorTemplate.valueOf(capitalized)
            } catch (e: Throwable) {
                TDLog.e("Unable to parse color for colorType: $rawValue")
                TDLog.ex(e)
                null
            }
            return colorType
        }

        fun colorFromRawValue(rawValue: String?): Int? =
            if (rawValue == null) {
                null
            } else {
                if (isHexColor(rawValue)) {
                    parseColor(rawValue)
                } else {
                    colorTypeFromRawValue(rawValue)?.let { colorForColorType(it) }
                }
            }

        /**
         * Checks only the "#RRGGBB" or "#AARRGGBB" lengths, and parseColor later rejects invalid
         * digits.
         */
        fun isHexColor(rawColor: String): Boolean =
            rawColor.startsWith("#") && (rawColor.length == 7 || rawColor.length == 9)

        fun parseColor(rawValue: String?): Int? = try {
            Color.parseColor(rawValue)
        } catch (e: Exception) {
            TDLog.w("cannot parse color string $rawValue")
            null
        }
    }
}
