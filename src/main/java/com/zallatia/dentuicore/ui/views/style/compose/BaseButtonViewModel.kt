/*
 * Resolves an optional Style into the fixed values a Compose button needs: padding, content
 * insets, shadow and icon state sets, corner radius, and foreground and background colors for the
 * normal, highlight and disabled states. Each property starts at a default and is overwritten
 * during construction only by a non-null field of the style. Private setters keep the values fixed
 * after that. The whole style is also kept so the button's text can be styled from it.
 */
package com.zallatia.dentuicore.ui.views.style.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.model.style.Appearance

class BaseButtonViewModel(style: Style?, val isStretched: Boolean = false) {
    /**
     * Stays 0 unless the style gives a corner radius, which is converted with toFloat().
     */
    var cornerRadius = 0f
        private set
    /**
     * Null when the style has no icon states, so consumers must handle a button without an icon.
     */
    var iconStateSet: DentStateSet<DentIconData>? = null
        private set
    /**
     * Holds the full incoming style for text rendering, and stays an empty Style() when the style
     * is null.
     */
    var styleForText: Style = Style()
        private set
    var titlePaddingValues: PaddingValues = PaddingValues(0.dp)
        private set
    var imagePaddingValues: PaddingValues = PaddingValues(0.dp)
        private set
    var contentEdgeInsets: Style.EdgeInsets = Style.EdgeInsets(0f)
        private set
    var shadowStateSet: DentStateSet<Boolean> = DentStateSet(false)
        private set
    var normalBackgroundColor: DentColor = Appearance.Color.neutralWhite
        private set
    var highlightBackgroundColor: DentColor = Appearance.Color.neutralLightGray
        private set
    var disabledBackgroundColor: DentColor = Appearance.Color.neutralMiddleGray
        private set
    var normalForegroundColor: DentColor = Appearance.Color.neutralBlack
        private set
    var highlightForegroundColor: DentColor = Appearance.Color.neutralBlack
        private set
    var disabledForegroundColor: DentColor = Appearance.Color.neutralBlack
        private set

    init {
        setupWithStyle(style)
    }

    /**
     * A null style returns at once and keeps every default. Otherwise each field replaces its
     * default only when present, so a partial style overrides just what it sets. For example, a
     * style with only normalBackgroundColor still has neutralLightGray for highlight.
     */
    private fun setupWithStyle(style: Style?) {
        if (style == null) {
            return
        }
        style.titlePaddingValuesCompose?.let {
            titlePaddingValues = it
        }
        style.imagePaddingValuesCompose?.let {
            imagePaddingValues = it
        }
        style.contentEdgeInsets?.let {
            contentEdgeInsets = it
        }
        style.dropShadowStates?.let {
            shadowStateSet = it
        }
        style.iconStates?.let {
            iconStateSet = it
        }
        style.normalForegroundColor?.let {
            normalForegroundColor = it
        }
        style.highlightForegroundColor?.let {
            highlightForegroundColor = it
        }
        style.disabledForegroundColor?.let {
            disabledForegroundColor = it
        }
        style.normalBackgroundColor?.let {
            normalBackgroundColor = it
        }
        style.highlightBackgroundColor?.let {
            highlightBackgroundColor = it
        }
        style.disabledBackgroundColor?.let {
            disabledBackgroundColor = it
        }
        style.cornerRadius?.let {
            cornerRadius = it.toFloat()
        }
        // Assigned last and unconditionally for any non-null style, unlike the optional fields
        // above.
        styleForText = style
    }
}
