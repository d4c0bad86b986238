/*
 * Builds the RenderSettings for one card. It reads the screen width to size the card per display
 * type, then picks shadow, padding, background and rotation by display type. It lays out four text
 * lines at fixed fractions of the card, all in the info's text color and the card font. The
 * member-since date follows the device's date order and is spaced out character by character.
 */
package afterburner

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import app.render.BitmapSizing.WidthBound
import app.render.Dimension.HeightRatio
import app.render.Dimension.WidthRatio
import app.render.RenderSettings
import app.render.ShadowOptions
import app.render.TextPosition.OffsetPosition
import app.render.TextToRender
import com.zallatia.dentcore.CoreProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CardModelFactory {
    fun buildCardModels(info: CardInfo, displayType: CardDisplayType): RenderSettings {
        val context = CoreProvider.asContext()

        // Given as a fraction of card height; the same value is passed to the shadow options as
        // well.
        val cornerRadius = HeightRatio(0.065f)
        val textColor = info.textColor
        val memberSinceFormatted = formatMemberSince(context, info.memberSince)
        val cardFont = R.font.card_font

        val screenWidthInPixels: Int
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        screenWidthInPixels = displayMetrics.widthPixels

        // Only the width is bound; for example, Teaser on a 1080 px wide screen gives 0.525 * 1080
        // = 567 px.
        val renderSizing = WidthBound(displayType.widthInPixels(screenWidthInPixels))

        val shadow = ShadowOptions(
                blurRadius = HeightRatio(0.11f),
                offsetX = HeightRatio(0.0f),
                offsetY = HeightRatio(-0.04f),
                color = ContextCompat.getColor(context, R.color.shadow),
                cornerRadius = cornerRadius
        )

        // Only Sharing gets 100 px padding and a white background; the other types get 0 padding
        // and a null background.
        val padding: Int = if (displayType == CardDisplayType.Sharing) {
            100
        } else {
            0
        }

        val backgroundColor: Int? = if (displayType == CardDisplayType.Sharing) {
            ContextCompat.getColor(context, android.R.color.white)
        } else {
            null
        }

        // Only Teaser is tilted, by -3 degrees; the other types stay upright.
        var rotationInDegrees = 0.0f
        if (displayType == CardDisplayType.Teaser) {
             rotationInDegrees = -3.0f
        }

        // OffsetPosition values are fractions of the card: the name sits at 0.61 of the height and
        // the label at 0.7. The date and its label share 0.89, with horizontal offsets of 0.086
        // and 0.27.
        val texts = listOf(
                // Name
                TextToRender(
                        text = info.name,
                        textSize = HeightRatio(0.074f),
                        textColor = textColor,
                        position = OffsetPosition(0.086f, 0.61f),
                        endMargin = WidthRatio(0.1f),
                        font = cardFont
                ),
                // Loyalty member label
                TextToRender(
                        text = context.getString(R.string.loyalty_member).toUpperCase(Locale.getDefault()),
                        textSize = HeightRatio(0.046f),
                        textColor = textColor,
                        position = OffsetPosition(0.086f, 0.7f),
                        endMargin = WidthRatio(0.1f),
                        font = cardFont
                ),
                // Member Since
                TextToRender(
                        text = memberSinceFormatted,
                        textSize = HeightRatio(0.046f),
                        textColor = textColor,
                        position = OffsetPosition(0.086f, 0.89f),
                        endMargin = WidthRatio(0.1f),
                        font = cardFont
                ),
                // Member since label
                TextToRender(
                        text = context.getString(R.string.member_since).toUpperCase(Locale.getDefault()),
                        textSize = HeightRatio(0.019f),
                        textColor = textColor,
                        position = OffsetPosition(0.27f, 0.89f),
                        endMargin = WidthRatio(0.1f),
                        font = cardFont
                )
        )

        return RenderSettings(
                text = texts,
                shadowOptions = shadow,
                sizeDefinition = renderSizing,
                padding = padding,
                rotationInDegrees = rotationInDegrees,
                backgroundColor = backgroundColor
        )
    }

    /**
     * Builds a two-part month/year pattern in the device's date order, formats the date with it,
     * then puts spaces between the characters.
     */
    fun formatMemberSince(context: Context, memberSinceDate: Date): String {
        var dateOrder: CharArray? = null
        try {
            // Any exception here is swallowed, and the null check below then supplies a fallback
            // order.
            dateOrder = android.text.format.DateFormat.getDateFormatOrder(context)

        } catch (ex: Exception) {
        }

        if (dateOrder == null) {
            // Fallback order is month first, then year.
            dateOrder = "My".toCharArray()
        }

        val formatString = StringBuilder()
        // Characters other than 'M' and 'y', such as 'd', are skipped. The slash goes only after
        // whichever part comes first: order d,M,y gives "MM/yy", and y,M,d gives "yy/MM".
        dateOrder.forEach {
            val isFirstItem = formatString.isEmpty()

            when (it) {
                'M' -> {
                    formatString.append("MM")

                    if (isFirstItem) {
                        formatString.append('/')
                    }
                }
                'y' -> {
                    formatString.append("yy")

                    if (isFirstItem) {
                        formatString.append('/')
                    }
                }
            }
        }

        var memberSinceFormatted = SimpleDateFormat(formatString.toString(), Locale.getDefault()).format(memberSinceDate)

        // Put a space between every char of the string
        memberSinceFormatted = memberSinceFormatted.replace("", " ")
        // The replace above puts a space before, between and after each character, so "03/21"
        // becomes " 0 3 / 2 1 "; trim drops the two outer spaces.
        memberSinceFormatted = memberSinceFormatted.trim()

        return memberSinceFormatted
    }
}
