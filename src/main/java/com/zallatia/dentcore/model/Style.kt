/*
 * Holds one visual style (colors, font, spacing, alignment, insets, icon and shadow states) that
 * can be loaded from JSON by Jackson or built in code, and turns it into Android View and Compose
 * values. Each color is kept twice: as a resource ID or raw string, which JSON fills and the color
 * getters read, and as a DentStateSet or DentColor object, which the constructor fills and combine
 * passes on. Styles are treated as immutable: combine and combineWith build a new Style in which
 * non-null overrides win over this style's values, and the clear methods copy the style before
 * blanking one part. Resolving a color or padding needs the Context from CoreProvider.get().
 */
package com.zallatia.dentcore.model

import android.view.View
import androidx.core.content.ContextCompat
import app.balance.ColorUtils
import app.duration.DimensionUtils
import com.zallatia.dentcore.CoreProvider
import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Field visibility ANY lets Jackson write the privately set properties directly, so fields without
 * a JsonProperty name, such as fontSize, are read under their own field names. Unknown JSON keys
 * are skipped.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
class Style {

    /**
     * Either this or the raw value below is set by setupForegroundColor. The foregroundColor
     * getter uses the ID only when the raw value is null or empty.
     */
    var foregroundColorResourceID: Int? = null
        private set

    @field:JsonProperty("foreground-color")
    var foregroundColorRawValue: String? = null
        private set

    var backgroundColorResourceID: Int? = null
        private set

    @field:JsonProperty("background-color")
    var backgroundColorRawValue: String? = null
        private set

    var fontSize: Float? = null
        private set

    var lineHeight: Float? = null
        private set

    var letterSpacing: Float? = null
        private set

    var cornerRadius: Float? = null
        private set

    var contentEdgeInsets: EdgeInsets? = null
        private set

    var imageEdgeInsets: EdgeInsets? = null
        private set

    var titleEdgeInsets: EdgeInsets? = null
        private set

    /**
     * State sets are passed through combine as whole objects and are never merged per state.
     */
    var iconStates: DentStateSet<DentIconData>? = null
        private set

    var fontWeight: FontWeight? = null
        private set

    var dropShadowStates: DentStateSet<Boolean>? = null
        private set

    var borderColorResourceID: Int? = null
        private set

    @field:JsonProperty("border-color")
    var borderColorRawValue: String? = null
        private set

    @field:JsonProperty("text-alignment")
    var internalTextAlignment: TextAlignment? = null
        private set

    @field:JsonProperty("text-lines-maximum")
    var maxTextLines: Int? = null
        private set

    @field:JsonProperty("font-style")
    var fontStyle: FontStyle? = null
        private set

    /**
     * Set only by setupForegroundColor, so it stays null on a style built purely by Jackson.
     * combine then rebuilds it from the ID or raw value.
     */
    @JsonIgnore
    private var foregroundColorState: DentStateSet<DentColor>? = null
    @JsonIgnore
    private var backgroundColorState: DentStateSet<DentColor>? = null
    @JsonIgnore
    private var borderColorData: DentColor? = null

    @JsonProperty("background-gradient")
    var backgroundGradient: Gradient? = null
        private set

    constructor()
    /**
     * fontSize and fontWeight have defaults here, so a style built through this constructor always
     * has both, unlike a deserialized one.
     */
    constructor(
        fontSize: Float = 17f,
        fontWeight: FontWeight = FontWeight.Medium,
        foregroundColor: DentStateSet<DentColor>? = null,
        backgroundColor: DentStateSet<DentColor>? = null,
        textAlignment: TextAlignment? = null,
        maxTextLines: Int? = null,
        cornerRadius: Float? = null,
        contentEdgeInsets: EdgeInsets? = null,
        imageEdgeInsets: EdgeInsets? = null,
        titleEdgeInsets: EdgeInsets? = null,
        iconStates: DentStateSet<DentIconData>? = null,
        dropShadowStates: DentStateSet<Boolean>? = null,
        borderColor: DentColor? = null,
        lineHeight: Float? = null,
        letterSpacingInDp: Float? = null,
        letterSpacingInEm: Float? = null
    ) : this() {
        // fontSize must be assigned before the letter spacing, because calculateLetterSpacingInEm
        // divides by this field.
        this.fontSize = fontSize
        this.fontWeight = fontWeight
        setupForegroundColor(foregroundColor)
        setupBackgroundColor(backgroundColor)
        // An em value wins. Otherwise dp is converted, e.g. 1.7 dp with fontSize 17 gives 0.1 em.
        // If neither is given, spacing stays null.
        this.letterSpacing = letterSpacingInEm ?: calculateLetterSpacingInEm(letterSpacingInDp)
        this.lineHeight = lineHeight
        this.internalTextAlignment = textAlignment
        this.maxTextLines = maxTextLines
        this.cornerRadius = cornerRadius
        this.contentEdgeInsets = contentEdgeInsets
        this.imageEdgeInsets = imageEdgeInsets
        this.titleEdgeInsets = titleEdgeInsets
        this.iconStates = iconStates
        this.dropShadowStates = dropShadowStates
        setupBorderColor(borderColor)
    }

    /**
     * Copies the style first, then clears both color forms on the copy, so this style is left
     * unchanged.
     */
    fun clearForegroundColor(): Style {
        return combine().apply { setupForegroundColor(null) }
    }

    fun clearBackgroundColor(): Style {
        return combine().apply { setupBackgroundColor(null) }
    }

    fun clearBorderColor(): Style {
        return combine().apply { setupBorderColor(null) }
    }

    fun clearIcon(): Style {
        return combine().apply { iconStates = null }
    }

    val foregroundColor: Int? get() {
        // takeIf drops the resource ID whenever a non-empty raw value exists, so a raw string from
        // JSON overrides a resource color. ColorUtils then parses the raw value, which may name a
        // color template.
        return foregroundColorResourceID?.takeIf { foregroundColorRawValue.isNullOrEmpty() }?.let {
            ContextCompat.getColor(CoreProvider.get(), it)
        } ?: ColorUtils.parseColorOrTemplate(foregroundColorRawValue)
    }

    val backgroundColor: Int? get() {
        return backgroundColorResourceID?.takeIf { backgroundColorRawValue.isNullOrEmpty() }?.let {
            ContextCompat.getColor(CoreProvider.get(), it)
        } ?: ColorUtils.parseColorOrTemplate(backgroundColorRawValue)
    }

    val borderColor: Int? get() {
        return borderColorResourceID?.takeIf { borderColorRawValue.isNullOrEmpty() }?.let {
            ContextCompat.getColor(CoreProvider.get(), it)
        } ?: ColorUtils.parseColorOrTemplate(borderColorRawValue)
    }

    /**
     * Font size and line height are treated as sp, while letter spacing is stored relative to the
     * font size and so becomes em.
     */
    val fontSizeCompose: TextUnit? get() {
        return fontSize?.let {
            TextUnit(it, TextUnitType.Sp)
        }
    }

    val letterSpacingCompose: TextUnit? get() {
        return letterSpacing?.let {
            TextUnit(it, TextUnitType.Em)
        }
    }

    val lineHeightCompose: TextUnit? get() {
        return lineHeight?.let {
            TextUnit(it, TextUnitType.Sp)
        }
    }

    val contentPaddingValuesCompose: PaddingValues? get() {
        return contentEdgeInsets?.let { paddingValuesFromEdgeInsets(it) }
    }

    val imagePaddingValuesCompose: PaddingValues? get() {
        return imageEdgeInsets?.let { paddingValuesFromEdgeInsets(it) }
    }

    val titlePaddingValuesCompose: PaddingValues? get() {
        return titleEdgeInsets?.let { paddingValuesFromEdgeInsets(it) }
    }

    val fontWeightCompose: androidx.compose.ui.text.font.FontWeight? get() {
        return fontWeight?.let { fontWeightComposeFromFontWeight(it) }
    }

    val intTextAlignment: Int? get() {
        return internalTextAlignment?.let { intTextAlignmentFromTextAlignment(it) }
    }

    val textAlignCompose: TextAlign? get() {
        return internalTextAlignment?.let {
            textAlignComposeFromTextAlignment(it)
        }
    }

    /**
     * Every argument left null falls back to this style's value, so combine() with no arguments
     * returns a copy.
     */
    fun combine(
        fontSize: Float? = null,
        fontWeight: FontWeight? = null,
        foregroundColor: DentStateSet<DentColor>? = null,
        backgroundColor: DentStateSet<DentColor>? = null,
        textAlignment: TextAlignment? = null,
        maxTextLines: Int? = null,
        cornerRadius: Float? = null,
        contentEdgeInsets: EdgeInsets? = null,
        imageEdgeInsets: EdgeInsets? = null,
        titleEdgeInsets: EdgeInsets? = null,
        iconStates: DentStateSet<DentIconData>? = null,
        dropShadowStates: DentStateSet<Boolean>? = null,
        borderColor: DentColor? = null,
        lineHeight: Float? = null,
        letterSpacingInDp: Float? = null,
        letterSpacingInEm: Float? = null
    ): Style {
        // Colors are resolved in order: the argument, then this style's state object, then, if the
        // getter can resolve a color, a DentStateSet rebuilt from the ID or raw value. The last
        // step covers styles loaded from JSON, whose state objects are null.
        var finalForegroundColor = foregroundColor ?: foregroundColorState
        if (finalForegroundColor == null && this.foregroundColor != null) {
            finalForegroundColor = foregroundStateSetFromRawValues()
        }

        var finalBackgroundColor = backgroundColor ?: backgroundColorState
        if (finalBackgroundColor == null && this.backgroundColor != null) {
            finalBackgroundColor = backgroundStateSetFromRawValues()
        }

        var finalBorderColor = borderColor ?: borderColorData
        if (finalBorderColor == null && this.borderColor != null) {
            finalBorderColor = borderColorFromRawValues()
        }

        // A dp argument is divided by this style's fontSize, not by a fontSize passed in the same
        // call. For example, 2 dp with this.fontSize 20 gives 0.1 em even if fontSize = 10 is
        // passed.
        val letterSpacingEm = letterSpacingInEm ?: calculateLetterSpacingInEm(letterSpacingInDp)
        // The 17f and Medium defaults match the constructor defaults, so a merged style always has
        // a size and weight.
        val fontSize = fontSize ?: this.fontSize ?: 17f
        val fontWeight = fontWeight ?: this.fontWeight ?: FontWeight.Medium
        val textAlignment = textAlignment ?: internalTextAlignment

        return Style(
            fontSize = fontSize,
            fontWeight = fontWeight,
            foregroundColor = finalForegroundColor,
            backgroundColor = finalBackgroundColor,
            textAlignment = textAlignment,
            maxTextLines = maxTextLines ?: this.maxTextLines,
            cornerRadius = cornerRadius ?: this.cornerRadius,
            contentEdgeInsets = contentEdgeInsets ?: this.contentEdgeInsets,
            imageEdgeInsets = imageEdgeInsets ?: this.imageEdgeInsets,
            titleEdgeInsets = titleEdgeInsets ?: this.titleEdgeInsets,
            iconStates = iconStates ?: this.iconStates,
            dropShadowStates = dropShadowStates ?: this.dropShadowStates,
            borderColor = finalBorderColor,
            lineHeight = lineHeight ?: this.lineHeight,
            letterSpacingInEm = letterSpacingEm ?: letterSpacing
        ).apply {
            // The constructor has no parameters for these two, so they are copied from this style
            // after construction. combine cannot override them.
            fontStyle = this@Style.fontStyle
            backgroundGradient = this@Style.backgroundGradient
        }
    }

    /**
     * The other style's non-null values win, and this style fills the rest. A null other just
     * copies this style.
     */
    fun combineWith(other: Style?): Style {
        if (other == null) return combine()

        // Inside run the unqualified names resolve to other, while this@Style is the style
        // receiving the overrides.
        return other.run {
            this@Style.combine(
                fontSize = fontSize,
                fontWeight = fontWeight,
                foregroundColor = foregroundColorState,
                backgroundColor = backgroundColorState,
                textAlignment = internalTextAlignment,
                maxTextLines = maxTextLines,
                cornerRadius = cornerRadius,
                contentEdgeInsets = contentEdgeInsets,
                imageEdgeInsets = imageEdgeInsets,
                titleEdgeInsets = titleEdgeInsets,
                iconStates = iconStates,
                dropShadowStates = dropShadowStates,
                borderColor = borderColorData,
                lineHeight = lineHeight,
                letterSpacingInEm = letterSpacing
            )
        }
    }

    private fun backgroundStateSetFromRawValues() =
        backgroundColorFromRawValues()?.let { DentStateSet(it) }

    /**
     * Built from whichever of ID and raw value is stored. A null result leaves the state set null
     * in combine.
     */
    private fun backgroundColorFromRawValues() =
        DentColor.createWith(backgroundColorResourceID, backgroundColorRawValue)

    private fun foregroundStateSetFromRawValues() =
        foregroundColorFromRawValues()?.let { DentStateSet(it) }

    private fun foregroundColorFromRawValues() =
        DentColor.createWith(foregroundColorResourceID, foregroundColorRawValue)

    private fun borderColorFromRawValues() =
        DentColor.createWith(borderColorResourceID, borderColorRawValue)

    /**
     * Needs both values non-null. The result is a fraction of the current font size, e.g. 3.4 dp
     * over 17 gives 0.2.
     */
    private fun calculateLetterSpacingInEm(letterSpacingInDp: Float?): Float? =
        if (fontSize != null && letterSpacingInDp != null) letterSpacingInDp / fontSize!! else null

    /**
     * Keeps the state object and mirrors its normal color into the serialized fields, preferring
     * the resource ID over the hex string. A null input clears both fields. A non-null input sets
     * at most one field and leaves the other as it was, so in the constructor, where both start
     * null, only one ends up set.
     */
    private fun setupForegroundColor(foregroundColor: DentStateSet<DentColor>?) {
        foregroundColorState = foregroundColor
        if (foregroundColor == null) {
            foregroundColorResourceID = null
            foregroundColorRawValue = null
        } else {
            val resourceID = foregroundColor.normal.resourceIdInt
            val rawValue = foregroundColor.normal.hexColor
            if (resourceID != null) {
                foregroundColorResourceID = resourceID
            } else if (rawValue != null) {
                foregroundColorRawValue = rawValue
            }
        }
    }

    /**
     * Same rules as setupForegroundColor, applied to the background fields.
     */
    private fun setupBackgroundColor(backgroundColor: DentStateSet<DentColor>?) {
        backgroundColorState = backgroundColor
        if (backgroundColor == null) {
            backgroundColorResourceID = null
            backgroundColorRawValue = null
        } else {
            val resourceID = backgroundColor.normal?.resourceIdInt
            val rawValue = backgroundColor.normal?.hexColor
            if (resourceID != null) {
                backgroundColorResourceID = resourceID
            } else if (rawValue != null) {
                backgroundColorRawValue = rawValue
            }
        }
    }

    /**
     * Same rules for the single border color, which has no per-state variants.
     */
    private fun setupBorderColor(borderColor: DentColor?) {
        borderColorData = borderColor
        if (borderColor != null) {
            val resourceID = borderColor.resourceIdInt
            val rawValue = borderColor.hexColor
            if (resourceID != null) {
                borderColorResourceID = resourceID
            } else if (rawValue != null) {
                borderColorRawValue = rawValue
            }
        } else {
            borderColorResourceID = null
            borderColorRawValue = null
        }
    }

    /**
     * These read only the state objects, so they are null on a style created by Jackson until a
     * combine call rebuilds the state sets.
     */
    val normalForegroundColor get() = foregroundColorState?.normal

    val normalBackgroundColor get() = backgroundColorState?.normal

    val highlightForegroundColor get() = foregroundColorState?.highlighted

    val highlightBackgroundColor get() = backgroundColorState?.highlighted

    val disabledForegroundColor get() = foregroundColorState?.disabled

    val disabledBackgroundColor get() = backgroundColorState?.disabled

    /**
     * Regular has no JsonProperty, so Jackson matches it by its constant name rather than a
     * lowercase key.
     */
    enum class FontWeight {
        @JsonProperty("bold")
        Bold,

        @JsonProperty("semibold")
        Semibold,

        @JsonProperty("medium")
        Medium,

        Regular,
    }

    /**
     * Maps the JSON keys start, middle and end. Middle becomes center in both View and Compose
     * alignment.
     */
    enum class TextAlignment {
        @JsonProperty("start")
        Start,

        @JsonProperty("middle")
        Middle,

        @JsonProperty("end")
        End,
    }

    /**
     * Maps the lowercase JSON names to template constants.
     */
    enum class ColorTemplate {
        @JsonProperty("positive")
        Positive,

        @JsonProperty("negative")
        Negative,

        @JsonProperty("warning")
        Warning,

        @JsonProperty("neutral")
        Neutral
    }

    /**
     * JSON keys h1 and b1. The value is carried through combine only from the receiving style.
     */
    enum class FontStyle {
        @JsonProperty("h1")
        H1,

        @JsonProperty("b1")
        B1
    }

    /**
     * Lists only five properties, leaving colors given by resource ID and all sizes out of the
     * output.
     */
    override fun toString(): String {
        return "fontStyle: $fontStyle ," +
            "textAlignment: $internalTextAlignment ," +
            "maxTextLines: $maxTextLines ," +
            "foregroundColorRawValue: $foregroundColorRawValue ," +
            "backgroundColorRawValue: $backgroundColorRawValue"
    }

    /**
     * Values are in the unit that DimensionUtils.convertDimension accepts. Any side left out
     * defaults to 0.
     */
    class EdgeInsets(
        var top: Float = 0f,
        var left: Float = 0f,
        var bottom: Float = 0f,
        var right: Float = 0f
    ) {
        /**
         * Same inset on all four sides.
         */
        constructor(value: Float) : this(value, value, value, value)
    }

    companion object {

        /**
         * Start and End map to the text-relative View constants, so they follow the layout
         * direction.
         */
        fun intTextAlignmentFromTextAlignment(textAlignment: TextAlignment): Int {
            return when (textAlignment) {
                TextAlignment.Start -> View.TEXT_ALIGNMENT_TEXT_START
                TextAlignment.End -> View.TEXT_ALIGNMENT_TEXT_END
                TextAlignment.Middle -> View.TEXT_ALIGNMENT_CENTER
            }
        }

        fun textAlignComposeFromTextAlignment(textAlignment: TextAlignment): TextAlign {
            return when (textAlignment) {
                TextAlignment.Start -> TextAlign.Start
                TextAlignment.End -> TextAlign.End
                TextAlignment.Middle -> TextAlign.Center
            }
        }

        fun fontWeightComposeFromFontWeight(fontWeight: FontWeight): androidx.compose.ui.text.font.FontWeight {
            return when (fontWeight) {
                FontWeight.Bold -> androidx.compose.ui.text.font.FontWeight.Bold
                FontWeight.Semibold -> androidx.compose.ui.text.font.FontWeight.SemiBold
                FontWeight.Medium -> androidx.compose.ui.text.font.FontWeight.Medium
                FontWeight.Regular -> androidx.compose.ui.text.font.FontWeight.Normal
            }
        }

        /**
         * left maps to start and right to end. Each side is converted with the Context from
         * CoreProvider, and any negative result is clamped to 0 dp, so PaddingValues never
         * receives a negative value.
         */
        fun paddingValuesFromEdgeInsets(edgeInsets: EdgeInsets): PaddingValues {
            val start = DimensionUtils.convertDimension(
                CoreProvider.get(), edgeInsets.left
            )
            val top = DimensionUtils.convertDimension(
                CoreProvider.get(), edgeInsets.top
            )
            val end = DimensionUtils.convertDimension(
                CoreProvider.get(), edgeInsets.right
            )
            val bottom = DimensionUtils.convertDimension(
                CoreProvider.get(), edgeInsets.bottom
            )
            return PaddingValues(
                if (start >= 0f) Dp(start.toFloat()) else Dp(0f),
                if (top >= 0f) Dp(top.toFloat()) else Dp(0f),
                if (end >= 0f) Dp(end.toFloat()) else Dp(0f),
                if (bottom >= 0f) Dp(bottom.toFloat()) else Dp(0f)
            )
        }
    }
}
