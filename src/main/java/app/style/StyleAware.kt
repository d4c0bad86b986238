package app.style

import android.util.AttributeSet
import com.zallatia.dentcore.model.Style
import java.util.HashMap

/**
 * Interface that marks view elements as style-aware and provides styling commands
 */
interface StyleAware {
    /**
     * The current style configuration
     */
    val style: Style?

    /**
     * Styles the view; a view implements this or applyStyle, which stand for the same job.
     */
    fun setStyle(style: Style) {
        applyStyle(style)
    }

    fun applyStyle(style: Style) {
        setStyle(style)
    }

    /**
     * Applies the current style again.
     */
    fun setStyle() {
        applyAttributes()
    }
    
    /**
     * Merges the style with the given XML attributes.
     * An explicit textColor attribute clears the style's foreground color.
     * Override this method to provide custom styling logic
     */
    fun mergeAttributes(style: Style, attrs: AttributeSet?): Style {
        if (attrs == null) {
            return style
        }
        
        // Parse attributes into a HashMap for easier lookup
        val attributes = HashMap<String, String>()
        // If an attribute name repeats, the last value wins. Names are stored without their
        // namespace, so a textColor from any namespace counts.
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            val value = attrs.getAttributeValue(i)
            attributes[name] = value
        }
        
        // Check if textColor is present and clear foregroundColor if so
        return if (attributes.containsKey("textColor")) {
            // An explicit textColor in XML takes precedence, so the style's foreground colour is
            // dropped.
            style.clearForegroundColor()
        } else {
            style.combine()
        }
       
    }
    
    /**
     * Merges the current style with the given attributes and stores the result
     */
    fun applyAttributes(attrs: AttributeSet? = null) {
        // With no current style, nothing is merged or stored.
        val currentStyle = style ?: return
        setStyle(mergeAttributes(currentStyle, attrs))
    }

}
