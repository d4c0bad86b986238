/*
 * A Material button styled through ButtonStyler and the StyleAware interface. XML attributes are
 * kept from construction until the view is attached, applied once, then dropped. Colours and icons
 * arrive as DentStateSet values, which ButtonStyler turns into colour state lists or icons.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.google.android.material.button.MaterialButton
import app.style.ButtonStyler
import app.style.StyleAware

open class BaseButton : MaterialButton, StyleAware {

    private var attributes: AttributeSet? = null
    private var dropShadowStates: DentStateSet<Boolean>? = null

    private var imageId: Int = 0
    private var autoAdjustsFontSizeToFitWidth: Boolean = false

    constructor(context: Context) : super(context) {
        // Both constructors reset letter spacing to zero, replacing the Material button default.
        letterSpacing = 0.0f
    }

    constructor(
        context: Context,
        attrs: AttributeSet?

    ) : super(context, attrs) {
        letterSpacing = 0.0f
        attributes = attrs
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyAttributes()
    }

    /**
     * The drop shadow outline from ButtonStyler depends on the pressed state, so it is rebuilt
     * whenever the drawable state changes.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidateOutline()
    }

    /**
     * The attributes are cleared after use, so a later reattach calls applyAttributes with null
     * instead of applying the XML values again.
     */
    private fun applyAttributes() {

        applyAttributes(attributes)
        updateDropShadow()
        attributes = null
    }

    fun setBackgroundColor(colorState: DentStateSet<DentColor>) {

        // Without a normal colour the method returns early and the current tint stays. The
        // disabled and highlighted colours may be null and are passed to ButtonStyler unchanged.
        val colorValue =
            colorState.normal.color ?: return

        val disabledColor =
            colorState.disabled.color

        val highlightedColor =
            colorState.highlighted.color

        backgroundTintList = ButtonStyler.createColorStateList(
            colorValue, disabledColor, highlightedColor
        )
    }

    fun setDropShadowStates(value: DentStateSet<Boolean>?) {
        dropShadowStates = value
        updateDropShadow()
    }

    /**
     * Stores the id for getImageId, then wraps it in a DentIconData and a DentStateSet before
     * applying it as the icon.
     */
    fun setImageId(value: Int) {
        imageId = value

        val iconData =
            DentIconData(value)

        val iconStateSet =
            DentStateSet(iconData)

        applyIcon(iconStateSet)
    }

    fun getAutoAdjustsFontSizeToFitWidth() = autoAdjustsFontSizeToFitWidth

    fun getDropShadowStates() = dropShadowStates

    fun getImageId() = imageId

    fun setAutoAdjustsFontSizeToFitWidth(value: Boolean) {

        autoAdjustsFontSizeToFitWidth = value
    }

    private fun updateDropShadow() {
    }

    fun applyIcon(iconStateSet: DentStateSet<DentIconData>) {
        ButtonStyler.applyIconWithFallback(context, iconStateSet, this)
    }

    override val style: Style?
        get() = null

    /**
     * Both this method and mergeAttributes use the default implementations in StyleAware. The
     * super<StyleAware> qualifier selects the interface rather than the button superclass.
     */
    override fun applyAttributes(attributes: AttributeSet?) {
        super<StyleAware>.applyAttributes(attributes)
    }

    override fun mergeAttributes(
        style: Style,
        attributeSet: AttributeSet?
    ) = super<StyleAware>.mergeAttributes(style, attributeSet)

    override fun setStyle(style: Style) {
        ButtonStyler.applyStyle(context, this, style)
    }
}
