/*
 * Builds one shared set of text and button styles from Android resources the first time Appearance
 * is touched. The init block reads dimensions, colors and spacings, then assembles them into edge
 * insets and Style values in source order, because each later field reads earlier ones. Button
 * styles come from private factory methods. Each starts from a large base Style and narrows it
 * with combine, and the with-icon variants also drop the chevron with clearIcon. Text-button
 * styles are lazy, so they are built on first read from foreground state sets that init has
 * already assigned.
 */
package com.zallatia.dentuicore.model.style

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.Style.EdgeInsets
import com.zallatia.dentcore.model.Style.FontWeight
import com.zallatia.dentuicore.R

/***
 *
 * Appearance Layer: defines common presentation attributes, mainly text style and views.
 *
 * Most text colors should use the color directly, eg. [Color.neutralDarkGray], but interactive views such as buttons should use the right state-dependent color, eg. [secondaryButtonLarge].
 *
 * Some styles are based on the colors and other base styles as defined in [Appearance] class.
 *
 */

object Appearance {

    /***
     * Font sizes used
     *
     * Most font sizes should use standard sizes, but the sizes like button's might be different
     *
     */

    // standard sizes
    var fontSizeTitle1: Float
    /**
     * Each font size is set once in init from a dimension resource passed through
     * pixelsToDpScaleSafe. These are Float vars, so assigning one later changes only the field and
     * not any Style already built with its value.
     */
    var fontSizeHeadline1: Float
    var fontSizeHeadline2: Float
    var fontSizeHeadline3: Float
    var fontSizeBody1: Float
    var fontSizeBody2: Float
    var fontSizeCaption: Float
    var fontSizeNumber1: Float
    var fontSizeNumber2: Float

    // other sizes
    var fontSizeButton: Float
    /**
     * Button sizes sit outside the text scale. fontSizeButtonLarge feeds the primary, secondary
     * and text-button bases, compact variants replace it with fontSizeButtonCompact through
     * combine, and fontSizeButton is read only by the plain button style.
     */
    var fontSizeButtonLarge: Float
    var fontSizeButtonCompact: Float

    /***
     * Corner radius used
     *
     * only button corner radius are supposed to be used
     *
     */

    // standard sizes
    var cornerRadiusButtonLarge: Float
    /**
     * createPrimaryButtonLarge and createSecondaryButtonLarge use the large radius, and their
     * compact variants override it with this one. Text-button styles set no corner radius.
     */
    var cornerRadiusButtonCompact: Float


    /***
     * Letter spacing used
     */

    // standard sizes
    var letterSpacingTitle1: Float
    /**
     * These are unitless floats passed as letterSpacingInEm. Only title1, headline1, body1 and
     * body2 receive a letter spacing.
     */
    var letterSpacingHeadline1: Float
    var letterSpacingBody1: Float
    var letterSpacingBody2: Float

    /***
     * Line height used
     */

    // standard sizes
    var lineHeightBody1: Float
    /**
     * Only body1 and body2 pass a lineHeight. Every other style leaves it unset.
     */
    var lineHeightBody2: Float

    /***
     * default colors
     */

    // default text color to be used when color not defined
    var defaultTextColor: DentStateSet<DentColor>

    // red & white text-button related colors
    var redTextButtonForegroundColor: DentStateSet<DentColor>
    /**
     * These three-entry sets run in normal, highlighted, disabled order, as the comments in
     * createTextButtonStyle show. The lazy text-button styles read them on first access, which can
     * only happen after init has assigned them.
     */
    var whiteTextButtonForegroundColor: DentStateSet<DentColor>

    /***
     * default spacing, see [SpacingSet] for details
     */
    val spacings: SpacingSet = SpacingSet()

    /***
     * default spacing
     */

    // button default insets
    var contentEdgeInsetsButtonLarge: EdgeInsets
    /**
     * The compact and compact-with-icon content insets hold the same spacings.xxs and spacings.xs
     * pattern. They are separate fields, so either can change without touching the other.
     */
    var contentEdgeInsetsButtonCompact: EdgeInsets
    var imageEdgeInsetsButtonCompact: EdgeInsets
    var titleEdgeInsetsButtonCompact: EdgeInsets
    var contentEdgeInsetsButtonCompactWithIcon: EdgeInsets
    var imageEdgeInsetsButtonCompactWithIcon: EdgeInsets
    var contentEdgeInsetsTextButton: EdgeInsets
    /**
     * The text-button image insets repeat the compact ones. The title insets take their bottom
     * value from a dimension resource of their own.
     */
    var imageEdgeInsetsTextButton: EdgeInsets
    var titleEdgeInsetsTextButton: EdgeInsets

    /***
     * standard styles
     */
    var title1: Style
    var headline1: Style
    var headline2: Style
    var headline3: Style
    var body1: Style
    var body2: Style
    var caption: Style
    var number1: Style
    var number2: Style
    /**
     * button is a plain text style with defaultTextColor and no background. The real button
     * appearances are the factory-built styles below.
     */
    var button: Style

    // button styles

    val redTextButton: Style by lazy { createTextButtonStyle(redTextButtonForegroundColor,
        R.drawable.ic_button_chevron_primary_default, R.drawable.ic_button_chevron_primary_light,
        R.drawable.ic_button_chevron_neutral_middle_gray ) }
    /**
     * Like redTextButton, this style is built on the first read and the same instance is returned
     * after that. Its chevrons are passed in normal, highlighted, disabled order, and here the
     * normal and disabled states share the plain white icon.
     */
    val whiteTextButton: Style by lazy { createTextButtonStyle(whiteTextButtonForegroundColor,
        R.drawable.ic_button_chevron_neutral_white, R.drawable.ic_button_chevron_neutral_white_opacity80,
        R.drawable.ic_button_chevron_neutral_white ) }
    /**
     * The six primary and secondary button styles are assigned at the end of init by the create
     * methods, after every field those methods read has been set.
     */
    var primaryButtonLarge: Style
    var primaryButtonCompact: Style
    var primaryButtonCompactWithIcon: Style
    var secondaryButtonLarge: Style
    var secondaryButtonCompact: Style
    var secondaryButtonCompactWithIcon: Style
    /**
     * The no-chevron variants share the base of the chevron text buttons. They set no iconStates
     * and use zero content insets instead of contentEdgeInsetsTextButton.
     */
    val whiteTextButtonNoChevron: Style by lazy { createTextButtonNoChevronStyle(whiteTextButtonForegroundColor) }
    val redTextButtonNoChevron: Style by lazy { createTextButtonNoChevronStyle(redTextButtonForegroundColor) }

    // each access creates a new color instance
    object Color {
        val neutralDarkerGray: DentColor get() = DentColor(R.color.neutral_darker_gray)
        val neutralDarkGray: DentColor get() = DentColor(R.color.neutral_dark_gray)
        val neutralMiddleGray: DentColor get() = DentColor(R.color.neutral_middle_gray)
        val neutralLightGray: DentColor get() = DentColor(R.color.neutral_light_gray)
        val neutralLighterGray: DentColor get() = DentColor(R.color.neutral_lighter_gray)

        val primaryDefault: DentColor get() = DentColor(R.color.primary_default)
        val primaryDark: DentColor get() = DentColor(R.color.primary_dark)
        val primaryLight: DentColor get() = DentColor(R.color.primary_light)
        val primaryLighter: DentColor get() = DentColor(R.color.primary_lighter)
        val primaryLightest: DentColor get() = DentColor(R.color.primary_lightest)

        val successDefault: DentColor get() = DentColor(R.color.success_default)
        val warningLight: DentColor get() = DentColor(R.color.warning_light)

        val neutralBlack: DentColor get() = DentColor(R.color.neutral_black)
        val neutralDimGray: DentColor get() = DentColor(R.color.neutral_dim_gray)
        val neutralWhite: DentColor get() = DentColor(R.color.neutral_white)
        /**
         * neutralWhiteOpacity80 serves as the highlighted foreground of white text buttons and
         * matches their highlighted chevron drawable.
         */
        val neutralWhiteOpacity80: DentColor get() = DentColor(R.color.neutral_white_opacity80)

        val neutralWhiteBlended: DentColor get() = DentColor(R.color.neutral_white_blended)
        val transparent: DentColor get() = DentColor(R.color.transparent)
    }

    /***
     * font styles
     */


    init {
        // get context to find resources
        val context = CoreProvider.AppContext()
        // Every resource is read through the context from CoreProvider.AppContext, so Appearance
        // must not be accessed before that provider can return a context. getDimension returns
        // pixels for the current display, and each size is passed through
        // ViewHelper.pixelsToDpScaleSafe before it is stored.
        fontSizeTitle1 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_title1))
        fontSizeHeadline1 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_headline1))
        fontSizeHeadline2 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_headline2))
        fontSizeHeadline3 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_headline3))
        fontSizeBody1 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_body1))
        fontSizeBody2 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_body2))
        fontSizeCaption = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_caption))
        fontSizeNumber1 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_number1))
        fontSizeNumber2 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_number2))

        fontSizeButton = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_button))
        fontSizeButtonLarge = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_button_large))
        fontSizeButtonCompact = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.font_size_button_compact))

        cornerRadiusButtonLarge = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.corner_radius_button_large))
        cornerRadiusButtonCompact = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.corner_radius_button_compact))

        // ResourcesCompat.getFloat reads a plain float resource with no unit conversion, unlike
        // the sizes above.
        letterSpacingTitle1 = ResourcesCompat.getFloat(context.resources, R.dimen.letter_spacing_title1)
        letterSpacingHeadline1 = ResourcesCompat.getFloat(context.resources, R.dimen.letter_spacing_headline1)
        letterSpacingBody1 = ResourcesCompat.getFloat(context.resources, R.dimen.letter_spacing_body1)
        letterSpacingBody2 = ResourcesCompat.getFloat(context.resources, R.dimen.letter_spacing_body2)

        lineHeightBody1 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.line_height_body1))
        lineHeightBody2 = ViewHelper.pixelsToDpScaleSafe(context, context.resources.getDimension(R.dimen.line_height_body2))

        // The set is built from a single color and passed as foregroundColor to every text style
        // below.
        defaultTextColor = DentStateSet(Color.neutralDarkerGray)

        // Red text buttons use primaryDefault normally, primaryLight while highlighted and
        // neutralMiddleGray when disabled. White ones stay neutralWhite except for
        // neutralWhiteOpacity80 while highlighted.
        redTextButtonForegroundColor = DentStateSet(Color.primaryDefault, Color.primaryLight, Color.neutralMiddleGray)
        whiteTextButtonForegroundColor = DentStateSet(Color.neutralWhite, Color.neutralWhiteOpacity80, Color.neutralWhite)

        // spacings is initialized at its declaration above this init block, and Kotlin runs
        // property initializers and init blocks in source order. So its values are ready here.
        contentEdgeInsetsButtonLarge =
            EdgeInsets(
                spacings.xs,
                spacings.s,
                spacings.xs,
                spacings.s)
        contentEdgeInsetsButtonCompact =
            EdgeInsets(
                spacings.xxs,
                spacings.xs,
                spacings.xxs,
                spacings.xs
            )
        // The compact image inset puts spacings.xxs in the second slot and zero elsewhere. The
        // with-icon variant further down puts it in the fourth slot instead.
        imageEdgeInsetsButtonCompact =
            EdgeInsets(
                0f,
                spacings.xxs,
                0f,
                0f
            )
        // This bottom value comes straight from getDimension, with no pixelsToDpScaleSafe step,
        // unlike the size fields above.
        titleEdgeInsetsButtonCompact =
            EdgeInsets(
                0f,
                0f,
                context.resources.getDimension(R.dimen.button_compact_title_edge_inset_bottom),
                0f
            )
        contentEdgeInsetsButtonCompactWithIcon =
            EdgeInsets(
                spacings.xxs,
                spacings.xs,
                spacings.xxs,
                spacings.xs
            )
        imageEdgeInsetsButtonCompactWithIcon =
            EdgeInsets(
                0f,
                0f,
                0f,
                spacings.xxs
            )
        contentEdgeInsetsTextButton =
            EdgeInsets(
                spacings.xxs,
                spacings.xs,
                spacings.xxs,
                spacings.xs
            )
        imageEdgeInsetsTextButton =
            EdgeInsets(
                0f,
                spacings.xxs,
                0f,
                0f
            )
        // As with titleEdgeInsetsButtonCompact, the third value is the unconverted getDimension
        // result of its own dimension resource.
        titleEdgeInsetsTextButton =
            EdgeInsets(
                0f,
                0f,
                context.resources.getDimension(R.dimen.text_button_title_edge_inset_bottom),
                0f
            )

        // The text styles differ only in font size and weight, plus optional letter spacing and
        // line height. All of them share defaultTextColor.
        title1 = Style(
            fontSize = fontSizeTitle1,
            fontWeight = FontWeight.Bold,
            foregroundColor = defaultTextColor,
            letterSpacingInEm = letterSpacingTitle1
        )
        headline1 = Style(
            fontSize = fontSizeHeadline1,
            fontWeight = FontWeight.Bold,
            foregroundColor = defaultTextColor,
            letterSpacingInEm = letterSpacingHeadline1
        )
        headline2 = Style(
            fontSize = fontSizeHeadline2,
            fontWeight = FontWeight.Bold,
            foregroundColor = defaultTextColor
        )
        headline3 = Style(
            fontSize = fontSizeHeadline3,
            fontWeight = FontWeight.Medium,
            foregroundColor = defaultTextColor
        )
        body1 = Style(
            fontSize = fontSizeBody1,
            fontWeight = FontWeight.Bold,
            foregroundColor = defaultTextColor,
            lineHeight = lineHeightBody1,
            letterSpacingInEm = letterSpacingBody1
        )
        body2 = Style(
            fontSize = fontSizeBody2,
            fontWeight = FontWeight.Medium,
            foregroundColor = defaultTextColor,
            lineHeight = lineHeightBody2,
            letterSpacingInEm = letterSpacingBody2
        )
        caption = Style(
            fontSize = fontSizeCaption,
            fontWeight = FontWeight.Medium,
            foregroundColor = defaultTextColor
        )
        number1 = Style(
            fontSize = fontSizeNumber1,
            fontWeight = FontWeight.Bold,
            foregroundColor = defaultTextColor
        )
        number2 = Style(
            fontSize = fontSizeNumber2,
            fontWeight = FontWeight.Bold,
            foregroundColor = defaultTextColor
        )
        button = Style(
            fontSize = fontSizeButton,
            fontWeight = FontWeight.Medium,
            foregroundColor = defaultTextColor
        )
        // These calls come last because the factories read the font sizes, radii, insets and
        // colors assigned above. Moving them earlier would make the factories read fields that are
        // not yet assigned.
        primaryButtonLarge = createPrimaryButtonLarge()
        primaryButtonCompact = createPrimaryButtonCompact()
        primaryButtonCompactWithIcon = createPrimaryButtonCompactWithIcon()
        secondaryButtonLarge = createSecondaryButtonLarge()
        secondaryButtonCompact = createSecondaryButtonCompact()
        secondaryButtonCompactWithIcon = createSecondaryButtonCompactWithIcon()
    }

    /**
     * This method builds a fresh createPrimaryButtonLarge result rather than reading
     * primaryButtonLarge. It then applies the compact size, radius and insets through combine and
     * adds a one-entry icon set with the white chevron at IconPosition.Right.
     */
    private fun createPrimaryButtonCompact(): Style {
        return createPrimaryButtonLarge().combine(
            fontSize = fontSizeButtonCompact,
            cornerRadius = cornerRadiusButtonCompact,
            contentEdgeInsets = contentEdgeInsetsButtonCompact,
            imageEdgeInsets = imageEdgeInsetsButtonCompact,
            titleEdgeInsets = titleEdgeInsetsButtonCompact,
            iconStates = DentStateSet(DentIconData(
                R.drawable.ic_button_chevron_neutral_white,
                IconPosition.Right))
        )
    }

    /**
     * This takes the compact style, swaps in the with-icon content and image insets, then calls
     * clearIcon to remove the chevron iconStates that the compact style set.
     */
    private fun createPrimaryButtonCompactWithIcon(): Style {
        return createPrimaryButtonCompact()
            .combine(
                contentEdgeInsets = contentEdgeInsetsButtonCompactWithIcon,
                imageEdgeInsets = imageEdgeInsetsButtonCompactWithIcon
            )
            .clearIcon()
    }

    /**
     * The background is primaryDefault normally, primaryDark while highlighted and neutralDarkGray
     * when disabled. The text uses a one-color white set, and no drop shadow, image insets or
     * title insets are set.
     */
    private fun createPrimaryButtonLarge(): Style {
        return Style(
            fontSize = fontSizeButtonLarge,
            contentEdgeInsets = contentEdgeInsetsButtonLarge,
            cornerRadius = cornerRadiusButtonLarge,
            // colors
            fontWeight = FontWeight.Bold,
            foregroundColor = DentStateSet(Color.neutralWhite),
            backgroundColor = DentStateSet(
                Color.primaryDefault,
                Color.primaryDark,
                Color.neutralDarkGray)
        )
    }

    /**
     * This starts from a fresh secondary large style and applies the compact size, radius and
     * insets. The chevron is primaryDefault for the normal and highlighted states and
     * neutralMiddleGray when disabled, matching the foreground set of createSecondaryButtonLarge
     * state by state.
     */
    private fun createSecondaryButtonCompact(): Style {
        return createSecondaryButtonLarge().combine(
            fontSize = fontSizeButtonCompact,
            cornerRadius = cornerRadiusButtonCompact,
            contentEdgeInsets = contentEdgeInsetsButtonCompact,
            imageEdgeInsets = imageEdgeInsetsButtonCompact,
            titleEdgeInsets = titleEdgeInsetsButtonCompact,
            iconStates = DentStateSet(
                DentIconData(
                    R.drawable.ic_button_chevron_primary_default,
                    IconPosition.Right),
                DentIconData(
                    R.drawable.ic_button_chevron_primary_default,
                    IconPosition.Right),
                DentIconData(
                    R.drawable.ic_button_chevron_neutral_middle_gray,
                    IconPosition.Right)
            )
        )
    }

    /**
     * This follows the same pattern as createPrimaryButtonCompactWithIcon: compact base, with-icon
     * insets, then clearIcon.
     */
    private fun createSecondaryButtonCompactWithIcon(): Style {
        return createSecondaryButtonCompact()
            .combine(
                contentEdgeInsets = contentEdgeInsetsButtonCompactWithIcon,
                imageEdgeInsets = imageEdgeInsetsButtonCompactWithIcon
            )
            .clearIcon()
    }

    /**
     * The drop shadow is on for normal and disabled but off for highlighted, while the background
     * switches to light gray only when highlighted.
     */
    private fun createSecondaryButtonLarge(): Style {
        // The foreground stays primaryDefault unless disabled, when it turns neutralMiddleGray.
        // That keeps the text in step with the secondary compact chevrons.
        return Style(
            fontSize = fontSizeButtonLarge,
            contentEdgeInsets = contentEdgeInsetsButtonLarge,
            dropShadowStates = DentStateSet(true, false, true),
            cornerRadius = cornerRadiusButtonLarge,
            // colors
            fontWeight = FontWeight.Bold,
            foregroundColor = DentStateSet(
                Color.primaryDefault,
                Color.primaryDefault,
                Color.neutralMiddleGray),
            backgroundColor = DentStateSet(
                Color.neutralWhite,
                Color.neutralLightGray,
                Color.neutralWhite)
        )
    }

    /**
     * This base is shared by all four text-button styles. It sets the large button font size,
     * Medium weight, a transparent background and the caller's foreground set, with no radius,
     * shadow or insets.
     */
    private fun createTextButtonBaseStyle(foregroundColor: DentStateSet<DentColor>): Style {
        return Style(
            fontSize = fontSizeButtonLarge,
            // colors
            fontWeight = FontWeight.Medium,
            foregroundColor = foregroundColor,
            backgroundColor = DentStateSet(Color.transparent)
        )
    }

    /**
     * This adds the text-button content, image and title insets and a three-state right-side icon
     * set. For example, redTextButton passes the primary_default, primary_light and
     * neutral_middle_gray chevrons, so each icon matches redTextButtonForegroundColor state by
     * state.
     */
    private fun createTextButtonStyle(foregroundColor: DentStateSet<DentColor>,
                           @DrawableRes iconResID: Int, @DrawableRes highlightedIconResID: Int, @DrawableRes disabledIconResID: Int): Style {
        return createTextButtonBaseStyle(foregroundColor).combine(
            contentEdgeInsets = contentEdgeInsetsTextButton,
            imageEdgeInsets = imageEdgeInsetsTextButton,
            titleEdgeInsets = titleEdgeInsetsTextButton,
            iconStates = DentStateSet(
                // normal
                DentIconData(
                    iconResID,
                    IconPosition.Right),
                // highlighted
                DentIconData(
                    highlightedIconResID,
                    IconPosition.Right),
                // disabled
                DentIconData(
                    disabledIconResID,
                    IconPosition.Right)
            )
        )
    }

    /**
     * Only the content insets are overridden, with EdgeInsets(0f). The result carries no image
     * insets, title insets or iconStates.
     */
    private fun createTextButtonNoChevronStyle(foregroundColor: DentStateSet<DentColor>): Style {
        return createTextButtonBaseStyle(foregroundColor).combine(
            contentEdgeInsets = EdgeInsets(0f)
        )
    }
}
