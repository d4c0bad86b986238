/*
 * Builds the app's shared text and button styles once, when the object is first used, from
 * dimension, float and colour resources read through CoreProvider's context. Text sizes, icon
 * sizes and some spacings pass through DimensionUtils.toDp, while paddings come straight from
 * getDimension. Initializers and the init block run in source order, so the styles further down
 * can read the sizes set in init. Button variants are built by layering combine overrides and
 * clearIcon over base builders, and four variants are built only on first read.
 */
package app.style

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.Style.EdgeInsets
import com.zallatia.dentcore.model.Style.FontWeight.Bold
import com.zallatia.dentcore.model.Style.FontWeight.Medium
import app.duration.DimensionUtils
import com.zallatia.dentapp.R

object ThemeStyles {
    /**
     * Initialized before the init block runs; its getters re-read the resource on every call and
     * return getDimension pixel values.
     */
    val dimens = DimenProvider()

    private val context: Context
    private val title1Size: Float
    private val headline1Size: Float
    private val headline2Size: Float
    private val headline3Size: Float
    private val body1Size: Float
    private val body2Size: Float
    private val captionSize: Float
    private val number1Size: Float
    private val number2Size: Float
    private val buttonSize: Float
    private val primaryTextSize: Float
    private val iconSize: Float
    private val iconSpacing: Float
    /**
     * The only public size here; it is also the line height of the primary and secondary button
     * styles.
     */
    val lineHeight: Float
    private val title1Spacing: Float
    private val headline1Spacing: Float
    private val body1Spacing: Float
    private val body2Spacing: Float
    private val headline2Spacing: Float
    private val headline3Spacing: Float

    /**
     * The style initializers below read these fields, so they must stay after this block, which
     * assigns every one of them.
     */
    init {
        context = CoreProvider.getContext()
        // getDimension returns pixels for the device's density; each text and icon size passes
        // through DimensionUtils.toDp before it reaches a Style.
        title1Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.title1_text_size))
        headline1Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.headline1_text_size))
        headline2Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.headline2_text_size))
        headline3Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.headline3_text_size))
        body1Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.body1_text_size))
        body2Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.body2_text_size))
        captionSize = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.caption_text_size))
        number1Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.number1_text_size))
        number2Size = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.number2_text_size))
        buttonSize = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.button_text_size))
        primaryTextSize = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.primary_text_size))
        iconSize = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.icon_size))
        lineHeight = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.line_height))
        iconSpacing = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.icon_spacing))
        // These four are plain floats used as multipliers: the styles below set lineHeight to size
        // times factor, so a size of 20 with a factor of 1.2 gives 24.
        title1Spacing = ResourcesCompat.getFloat(context.resources, R.dimen.title1_line_spacing)
        headline1Spacing = ResourcesCompat.getFloat(context.resources, R.dimen.headline1_line_spacing)
        body1Spacing = ResourcesCompat.getFloat(context.resources, R.dimen.body1_line_spacing)
        body2Spacing = ResourcesCompat.getFloat(context.resources, R.dimen.body2_line_spacing)
        // These two converted dimensions end up as the letter spacing of body1Style and
        // body2Style.
        headline2Spacing = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.headline2_spacing))
        headline3Spacing = DimensionUtils.toDp(context, context.resources.getDimension(R.dimen.headline3_spacing))
    }

    /**
     * Each getter builds a new DentColor from its colour resource on every read instead of caching
     * one.
     */
    object ColorPalette {
        val paletteColor1: DentColor
            get() = DentColor(R.color.palette_color_1)
        val paletteColor2: DentColor
            get() = DentColor(R.color.palette_color_2)
        val paletteColor3: DentColor
            get() = DentColor(R.color.palette_color_3)
        val paletteColor4: DentColor
            get() = DentColor(R.color.palette_color_4)
        val paletteColor5: DentColor
            get() = DentColor(R.color.palette_color_5)
        val paletteColor6: DentColor
            get() = DentColor(R.color.palette_color_6)
        val paletteColor7: DentColor
            get() = DentColor(R.color.palette_color_7)
        val paletteColor8: DentColor
            get() = DentColor(R.color.palette_color_8)
        val paletteColor9: DentColor
            get() = DentColor(R.color.palette_color_9)
        val paletteColor10: DentColor
            get() = DentColor(R.color.palette_color_10)
        val paletteColor11: DentColor
            get() = DentColor(R.color.palette_color_11)
        val paletteColor12: DentColor
            get() = DentColor(R.color.palette_color_12)
        val paletteColor13: DentColor
            get() = DentColor(R.color.palette_color_13)
        val paletteColor14: DentColor
            get() = DentColor(R.color.palette_color_14)
        val paletteColor15: DentColor
            get() = DentColor(R.color.palette_color_15)
        val paletteColor16: DentColor
            get() = DentColor(R.color.palette_color_16)
    }

    /**
     * Multi-state colours.
     */
    val primaryColors = DentStateSet(ColorPalette.paletteColor3)
    /**
     * The three entries are the enabled, pressed and disabled colours, as the trailing comments
     * mark; primaryColors has only one entry.
     */
    val secondaryColors = DentStateSet(
        ColorPalette.paletteColor11, // Enabled
        ColorPalette.paletteColor12, // Pressed
        ColorPalette.paletteColor7 // Disabled
    )
    /**
     * Enabled and disabled share paletteColor8, so only a press changes this colour.
     */
    val tertiaryColors = DentStateSet(
        ColorPalette.paletteColor8, // Enabled
        ColorPalette.paletteColor9, // Pressed
        ColorPalette.paletteColor8 // Disabled
    )

    /**
     * Padding.
     */
    private val primaryPadding = EdgeInsets(
        dimens.spacingMd,
        dimens.spacingSm,
        dimens.spacingMd,
        dimens.spacingSm
    )
    /**
     * Holds the same four values as clearPadding and outlineIconPadding, but each is its own
     * instance, so editing one definition leaves the others unchanged.
     */
    val iconPadding = EdgeInsets(
        dimens.spacingLg,
        dimens.spacingMd,
        dimens.spacingLg,
        dimens.spacingMd
    )
    /**
     * Only the second slot is non-zero; outlineIconInsets repeats the same values for the outlined
     * icon style.
     */
    private val iconInsets = EdgeInsets(0f, dimens.spacingLg, 0f, 0f)

    /**
     * Spacings of the info screens, in pixels.
     */
    class Spacing(val textSpacing: Float, val itemSpacing: Float, val iconPadding: Float, val horizontalPadding: Float)
    /**
     * Built once with Xs text spacing, Md item spacing, Xs icon padding and Md horizontal padding,
     * all taken from DimenProvider.
     */
    val spacing = Spacing(dimens.spacingXs, dimens.spacingMd, dimens.spacingXs, dimens.spacingMd)

    /**
     * Colours of the info screens: secondary text, and the framed icons' fill and border.
     */
    object Colors {
        val secondaryText: DentColor get() = ColorPalette.paletteColor12
        val iconBackground: DentColor get() = ColorPalette.paletteColor16
        val iconBorder: DentColor get() = ColorPalette.paletteColor13
    }
    val buttonCornerRadius: Float get() = dimens.spacingXs
    /**
     * Returns the same primaryPadding instance that buildPrimaryStyle and buildSecondaryStyle pass
     * as contentEdgeInsets.
     */
    val buttonPadding: EdgeInsets get() = primaryPadding
    /**
     * Unlike the text sizes, this uses the raw getDimension value with no toDp step; it is the
     * title inset of the primary and secondary icon styles.
     */
    private val iconBottomPadding = EdgeInsets(0f, 0f, context.resources.getDimension(R.dimen.icon_bottom_padding), 0f)
    private val clearPadding = EdgeInsets(
        dimens.spacingLg,
        dimens.spacingMd,
        dimens.spacingLg,
        dimens.spacingMd
    )
    private val clearInsets = EdgeInsets(0f, 0f, 0f, dimens.spacingLg)
    private val outlineIconPadding = EdgeInsets(
        dimens.spacingLg,
        dimens.spacingMd,
        dimens.spacingLg,
        dimens.spacingMd
    )
    private val outlineIconInsets = EdgeInsets(0f, dimens.spacingLg, 0f, 0f)
    private val outlineIconBottomPadding = EdgeInsets(0f, 0f, context.resources.getDimension(R.dimen.outline_icon_bottom_padding), 0f)

    /**
     * Text styles.
     */
    val title1Style = Style(
        title1Size,
        Bold,
        primaryColors,
        lineHeight = title1Size * title1Spacing
    )
    val headline1Style = Style(
        headline1Size,
        Bold,
        primaryColors,
        lineHeight = headline1Size * headline1Spacing
    )
    /**
     * No lineHeight or letter spacing is passed here, so those take Style's defaults, as they also
     * do for the headline3, caption, number and button styles.
     */
    val headline2Style = Style(
        headline2Size,
        Bold,
        primaryColors
    )
    val headline3Style = Style(headline3Size, Medium, primaryColors)
    /**
     * body1 and body2 pair a letter spacing with a line height derived from their own size and
     * factor.
     */
    val body1Style = Style(body1Size, Bold, primaryColors, letterSpacingInDp = headline2Spacing, lineHeight = body1Size * body1Spacing)
    val body2Style = Style(body2Size, Medium, primaryColors, letterSpacingInDp = headline3Spacing, lineHeight = body2Size * body2Spacing)
    val captionStyle = Style(captionSize, Medium, primaryColors)

    /**
     * Number styles.
     */
    val number1Style = Style(number1Size, Bold, primaryColors)
    val number2Style = Style(number2Size, Bold, primaryColors)

    /**
     * Button styles.
     */
    val buttonStyle = Style(buttonSize, Medium, primaryColors)

    /**
     * Primary styles.
     */
    val primaryStyle = buildPrimaryStyle()
    /**
     * Built eagerly during init. This is the primary style plus a right-hand ic_primary icon, and
     * tertiaryStyle removes the icon again with clearIcon.
     */
    val secondaryStyle = buildPrimaryIconStyle()
    val tertiaryStyle = buildClearedPrimaryStyle()

    /**
     * Secondary styles.
     */
    val iconStyle = buildSecondaryStyle()
    /**
     * Also eager: the bold variant adds ic_secondary icons to the secondary style, and the outline
     * variant clears them.
     */
    val iconBoldStyle = buildSecondaryIconStyle()
    val iconOutlineStyle = buildClearedSecondaryStyle()

    /**
     * Kotlin's lazy builds this on first read, synchronized by default, and then returns the same
     * Style. It uses secondaryColors and a secondary drawable for each state.
     */
    private val titleIconStyleLazy: Style by lazy {
        buildIconStyle(
            secondaryColors,
            R.drawable.ic_secondary,
            R.drawable.ic_secondary_highlighted,
            R.drawable.ic_secondary_disabled
        )
    }

    /**
     * Uses ic_primary for both the enabled and disabled states; only the pressed state is
     * highlighted.
     */
    private val outlinedIconStyleLazy: Style by lazy {
        buildIconStyle(
            tertiaryColors,
            R.drawable.ic_primary,
            R.drawable.ic_primary_highlighted,
            R.drawable.ic_primary
        )
    }

    /**
     * Both padded variants come from buildPaddedStyle and differ only in the colour set: tertiary
     * here, secondary below.
     */
    private val paddedOutlinedStyleLazy: Style by lazy {
        buildPaddedStyle(tertiaryColors)
    }

    private val paddedStyleLazy: Style by lazy {
        buildPaddedStyle(secondaryColors)
    }

    /**
     * Styles with a right-hand icon, built on first use.
     */
    val titleIconStyle: Style
        get() = titleIconStyleLazy

    val outlinedIconStyle: Style
        get() = outlinedIconStyleLazy

    /**
     * Styles without padding, built on first use.
     */
    val paddedOutlinedStyle: Style
        get() = paddedOutlinedStyleLazy

    val paddedStyle: Style
        get() = paddedStyleLazy

    /**
     * Takes the enabled, highlighted and disabled drawables in that order and places each one on
     * the right.
     */
    private fun buildIconStyle(
        foregroundColor: DentStateSet<DentColor>,
        iconResID: Int,
        highlightedIconResID: Int,
        disabledIconResID: Int
    ): Style {
        val icon = DentStateSet(
            DentIconData(iconResID, IconPosition.Right),
            DentIconData(highlightedIconResID, IconPosition.Right),
            DentIconData(disabledIconResID, IconPosition.Right)
        )
        // Layers the outline insets and the icon states over a fresh medium base through combine.
        return buildMediumStyle(foregroundColor).combine(
            contentEdgeInsets = outlineIconPadding,
            imageEdgeInsets = outlineIconInsets,
            titleEdgeInsets = outlineIconBottomPadding,
            iconStates = icon
        )
    }

    /**
     * Shared base for the icon and padded variants: primaryTextSize in Medium weight with the
     * given colours and a one-entry paletteColor16 set.
     */
    private fun buildMediumStyle(foregroundColor: DentStateSet<DentColor>): Style {
        return Style(
            primaryTextSize,
            Medium,
            foregroundColor,
            DentStateSet(ColorPalette.paletteColor16)
        )
    }

    /**
     * Each call builds a new Style, and the icon and cleared builders call it again, so init runs
     * it three times: for primaryStyle, secondaryStyle and tertiaryStyle.
     */
    private fun buildPrimaryStyle(): Style {
        val foregroundColor = DentStateSet(
            ColorPalette.paletteColor11, // Enabled
            ColorPalette.paletteColor10, // Pressed
            ColorPalette.paletteColor2 // Disabled
        )
        val backgroundColor = DentStateSet(ColorPalette.paletteColor8)

        return Style(
            primaryTextSize,
            Bold,
            backgroundColor,
            foregroundColor,
            lineHeight = lineHeight,
            contentEdgeInsets = primaryPadding
        )
    }

    private fun buildPrimaryIconStyle(): Style {
        // Passes iconSize as combine's first argument, replaces lineHeight with iconSpacing, and
        // adds the icon paddings and a single right-hand ic_primary icon state.
        return buildPrimaryStyle().combine(
            iconSize,
            lineHeight = iconSpacing,
            contentEdgeInsets = iconPadding,
            imageEdgeInsets = iconInsets,
            titleEdgeInsets = iconBottomPadding,
            iconStates = DentStateSet(
                DentIconData(R.drawable.ic_primary, IconPosition.Right)
            )
        )
    }

    private fun buildClearedPrimaryStyle(): Style {
        // Swaps the icon style's content and image insets for clearPadding and clearInsets, then
        // calls clearIcon on the result.
        return buildPrimaryIconStyle().combine(
            contentEdgeInsets = clearPadding,
            imageEdgeInsets = clearInsets
        ).clearIcon()
    }

    private fun buildPaddedStyle(foregroundColor: DentStateSet<DentColor>): Style {
        // Only the content insets are replaced, with EdgeInsets(0f); colours, size and weight come
        // from buildMediumStyle.
        return buildMediumStyle(foregroundColor).combine(
            contentEdgeInsets = EdgeInsets(0f),
        )
    }

    private fun buildSecondaryStyle(): Style {
        // Drop shadow for each state in enabled, pressed, disabled order: on when enabled or
        // disabled, off while pressed.
        val states = DentStateSet(true, false, true)

        // Enabled and pressed share paletteColor11; only the disabled text colour differs.
        val foregroundColor = DentStateSet(
            ColorPalette.paletteColor11, // Enabled
            ColorPalette.paletteColor11, // Pressed
            ColorPalette.paletteColor7 // Disabled
        )
        val backgroundColor = DentStateSet(
            ColorPalette.paletteColor8, // Enabled
            ColorPalette.paletteColor5, // Pressed
            ColorPalette.paletteColor8 // Disabled
        )

        return Style(
            primaryTextSize,
            Bold,
            foregroundColor,
            backgroundColor,
            lineHeight = lineHeight,
            contentEdgeInsets = primaryPadding,
            dropShadowStates = states
        )
    }

    private fun buildSecondaryIconStyle(): Style {
        // Enabled and pressed reuse one DentIconData; the disabled state gets
        // ic_secondary_disabled.
        val iconData = DentIconData(R.drawable.ic_secondary, IconPosition.Right)
        val icon = DentStateSet(
            iconData,
            iconData,
            DentIconData(R.drawable.ic_secondary_disabled, IconPosition.Right)
        )
        // Applies the same icon overrides as buildPrimaryIconStyle, this time to a fresh secondary
        // style.
        return buildSecondaryStyle().combine(
            iconSize,
            lineHeight = iconSpacing,
            contentEdgeInsets = iconPadding,
            imageEdgeInsets = iconInsets,
            titleEdgeInsets = iconBottomPadding,
            iconStates = icon
        )
    }

    private fun buildClearedSecondaryStyle(): Style {
        // Rebuilds the whole secondary icon chain, then clears its icon, as
        // buildClearedPrimaryStyle does for the primary chain.
        return buildSecondaryIconStyle()
            .combine(
                contentEdgeInsets = clearPadding,
                imageEdgeInsets = clearInsets
            ).clearIcon()
    }
}
