package com.zallatia.dentuicore.model.style

import android.util.AttributeSet
import com.zallatia.dentcore.model.Style

interface Styleable {

    /**
     * Returns the style untouched when attrs is null. Otherwise only the presence of a textColor
     * attribute matters; its value is never read.
     */
    fun adjustDefaultStyleForXmlAttributes(style: Style, attrs: AttributeSet?): Style {
        if (attrs == null) return style

        val xmlAttrs = HashMap<String, String>()
        for (i in 0 until attrs.attributeCount) {
            val key = attrs.getAttributeName(i)
            val value = attrs.getAttributeValue(i)
            xmlAttrs[key] = value
        }

        // Attributes set in XML layouts override the matching default style attributes
        return when (xmlAttrs.containsKey("textColor")) {
            // A textColor set in XML must win, so the default foreground colour is cleared before
            // the style is applied.
            true -> style.clearForegroundColor()
            false -> style.combine()
        }
    }

    fun defaultStyle(): Style?
    fun applyStyle(style: Style)

    /**
     * It takes attrs from [View] constructor because somethings are configurable from XML.
     * If it is set there, we shouldn't apply default style attribute there for it.
     * For example TextView has textColor attribute to apply text color from layout configuration.
     *
     * @param attrs is auto injected from [View] constructor. If a custom View class is initialized
     * without any attributes from XML, this parameter does not need to be set.
     */
    fun applyDefaultStyle(attrs: AttributeSet? = null) {
        // Without a default style nothing is applied, whatever attrs holds.
        val style = this.defaultStyle() ?: return
        val styleAfterXmlLayoutApplied = this.adjustDefaultStyleForXmlAttributes(style, attrs)
        this.applyStyle(styleAfterXmlLayoutApplied)
    }

}
