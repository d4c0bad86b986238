/*
 * Builds the RenderSettings for an afterburner card. createSettings reads the app context and the
 * screen width, then picks shadow, padding, background and tilt from the display type. It also
 * lays out four text items whose sizes scale with the rendered image. formatMemberSinceDate turns
 * the member-since date into a month/year string that follows the device's date order, and
 * createSettings places that string on the card.
 */
package com.zallatia.dentcore.renderer.afterburner

import android.content.Context
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.renderer.models.RenderPosition
import com.zallatia.dentcore.renderer.models.RenderSettings
import com.zallatia.dentcore.renderer.models.RenderSize
import com.zallatia.dentcore.renderer.models.ShadowOptions
import com.zallatia.dentcore.renderer.models.SizeDefinition
import com.zallatia.dentcore.renderer.models.TextToRender
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AfterburnerCardRenderSettingsFactory {

    fun createSettings(info: AfterburnerCardInfo,
                       displayType: AfterburnerCardDisplayType): RenderSettings {
        // The same context supplies the string and color resources, the window manager and the
        // date order used below.
        val context = CoreProvider.AppContext()

        val primaryTextColor = info.textColor
        val memberSinceText = formatMemberSinceDate(context, info.memberSince)
        val fontRegular = R.font.fira_mono_regular

        // The metrics object is filled in place from the default display; only widthPixels is
        // read, as the input to the display type's width rule.
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)

        val sizeDefinition = SizeDefinition.ScaleToWidth(displayType.widthInPixels(metrics.widthPixels))
        // Shadow sizes are fractions of the image height: on a 500-pixel-tall image the blur
        // radius is 0.11 × 500 = 55 pixels, with zero offset and zero corner radius.
        val shadowOptions = ShadowOptions(
                blurRadius = RenderSize.HeightRelativeRenderSize(0.11f),
                offsetX = RenderSize.HeightRelativeRenderSize(0f),
                offsetY = RenderSize.HeightRelativeRenderSize(0f),
                color = ContextCompat.getColor(context, R.color.afterburner_card_shadow_color),
                cornerRadius = RenderSize.HeightRelativeRenderSize(0f)
        )
        // Only Sharing adds padding (100) and an opaque white background; every other type gets 0
        // padding and a null background.
        val padding = when (displayType) {
            AfterburnerCardDisplayType.Sharing -> 100
            else -> 0
        }
        val backgroundColor: Int? = when (displayType) {
            AfterburnerCardDisplayType.Sharing -> ContextCompat.getColor(context, android.R.color.white)
            else -> null
        }
        // Only Teaser is tilted, by -3 degrees; all other types stay upright.
        val rotationInDegrees = when (displayType) {
            AfterburnerCardDisplayType.Teaser -> -3f
            else -> 0f
        }

        // All four items share one font, one color and a right margin of a tenth of the image
        // width. Text height is a fraction of the image height, so the name at 0.074 is 74 pixels
        // on a 1000-pixel-tall image.
        val renderList = listOf(

                // Member name
                TextToRender(
                        text = info.name,
                        textSize = RenderSize.HeightRelativeRenderSize(0.074f),
                        textColor = primaryTextColor,
                        position = RenderPosition.RelativeRenderPosition(0.086f, 0.61f),
                        endMargin = RenderSize.WidthRelativeRenderSize(0.1f),
                        font = fontRegular
                ),

                // Loyalty member
                TextToRender(
                        text = context.getString(R.string.afterburner_card_loyalty_member).toUpperCase(Locale.getDefault()),
                        textSize = RenderSize.HeightRelativeRenderSize(0.046f),
                        textColor = primaryTextColor,
                        position = RenderPosition.RelativeRenderPosition(0.086f, 0.7f),
                        endMargin = RenderSize.WidthRelativeRenderSize(0.1f),
                        font = fontRegular
                ),

                // Member since
                TextToRender(
                        text = memberSinceText,
                        textSize = RenderSize.HeightRelativeRenderSize(0.046f),
                        textColor = primaryTextColor,
                        position = RenderPosition.RelativeRenderPosition(0.086f, 0.89f),
                        endMargin = RenderSize.WidthRelativeRenderSize(0.1f),
                        font = fontRegular
                ),
                TextToRender(
                        text = context.getString(R.string.afterburner_card_member_since).toUpperCase(Locale.getDefault()),
                        textSize = RenderSize.HeightRelativeRenderSize(0.019f),
                        textColor = primaryTextColor,
                        position = RenderPosition.RelativeRenderPosition(0.27f, 0.89f),
                        endMargin = RenderSize.WidthRelativeRenderSize(0.1f),
                        font = fontRegular
                )
        )

        return RenderSettings(
                text = renderList,
                shadowOptions = shadowOptions,
                sizeDefinition = sizeDefinition,
                padding = padding,
                rotationInDegrees = rotationInDegrees,
                backgroundColor = backgroundColor
        )
    }

    /**
     * Returns the date as two-digit month and year joined by one slash, with every character then
     * spaced apart.
     */
    fun formatMemberSinceDate(context: Context, memberSinceDate: Date): String {
        // Any exception while reading the device date order falls back to month-then-year, so the
        // result is MM/yy in that case.
        val dateFormat = try {
            DateFormat.getDateFormatOrder(context)
        } catch (e: Exception) {
            charArrayOf('M', 'y')
        }

        var pattern = ""
        dateFormat.forEach {
            // Only the first date component gets a separator after it
            val shouldAppendSlash = pattern.isEmpty()
            // Day and any other components add nothing, so they never take the slash. Order d, M,
            // y builds "MM/" then "yy", giving "MM/yy"; order y, M, d gives "yy/MM".
            val appendSlash = {
                if (shouldAppendSlash) pattern += '/'
            }

            when(it) {
                'y' -> {
                    pattern += "yy"
                    appendSlash()
                }

                'M' -> {
                    pattern += "MM"
                    appendSlash()
                }
            }
        }

        // Replacing the empty string puts a space before and after every character, and trim drops
        // the outer two, so "03/21" becomes "0 3 / 2 1".
        return SimpleDateFormat(pattern, Locale.getDefault()).format(memberSinceDate).replace("", " ").trim()
    }

}
