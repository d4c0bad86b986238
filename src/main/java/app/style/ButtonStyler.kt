package app.style

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.TextView
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.UiCoreProvider
import com.google.android.material.button.MaterialButton
import app.duration.DimensionUtils
import app.support.RobotoFonts
import com.zallatia.dentapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Utility class for styling Button views
 */
object ButtonStyler {
    
    /**
     * Loads icon states from DentStateSet into a StateListDrawable
     */
    private fun loadIconStates(context: Context, iconStateSet: DentStateSet<DentIconData>, completion: (StateListDrawable) -> Unit) {
        // Each state is added inside the previous load's callback, so states are always added
        // disabled, then pressed, then enabled, whatever order the loads finish in.
        // StateListDrawable picks the first matching entry, so a disabled button never shows the
        // pressed icon, and a pressed enabled button shows the pressed icon rather than the normal
        // one. If any load never calls back, completion never runs.
        val stateListDrawable = StateListDrawable()
        val defaultSize = context.resources.getDimension(R.dimen.icon_size)
        
        // Load disabled icon
        iconStateSet.disabled.loadImage(context, defaultSize) { disabledDrawable ->
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
            
            // Load highlighted icon
            iconStateSet.highlighted.loadImage(context, defaultSize) { highlightedDrawable ->
                stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), highlightedDrawable)
                
                // Load normal icon
                iconStateSet.normal.loadImage(context, defaultSize) { normalDrawable ->
                    stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), normalDrawable)
                    
                    // Return the complete StateListDrawable after all states are loaded
                    completion(stateListDrawable)
                }
            }
        }
    }
    
    /**
     * Applies corner radius background to a button
     */
    private fun applyCornerBackground(context: Context, buttonNotNull: Button, style: Style) {
        val cornerRadius = style.cornerRadius?.let { 
            DimensionUtils.dpToPx(context, it) 
        } ?: 0.0f
        
        // A null or non-positive radius both fall through to a square-cornered background. The
        // background tint set earlier stays on the view and applies to whichever drawable is set
        // here.
        if (cornerRadius > 0) {
            val drawable = PaintDrawable()
            drawable.setCornerRadius(cornerRadius)
            buttonNotNull.background = drawable
        } else {
            // Background without rounded corners
            val drawable = ShapeDrawable()
            // With no outer radii, RoundRectShape draws a plain rectangle.
            drawable.shape = RoundRectShape(null, null, null)
            buttonNotNull.background = drawable
        }
    }
    
    /**
     * Applies a drop shadow outline to a button if the style defines drop shadow states
     */
    private fun applyDropShadow(buttonNotNull: Button, style: Style) {
        if (style.dropShadowStates == null) {
            return
        }
        
        // Custom OutlineProvider that only provides an outline in the non-pressed state
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // An empty outline casts no shadow, so the shadow only appears while the button is
                // not pressed.
                if (view == null) return
                
                // Check current pressed state
                if (view.isPressed) {
                    // When pressed, leave the outline empty (no shadow)
                    return
                } else {
                    // For normal state, apply drop shadow
                    val width = view.width
                    val height = view.height
                    // The radius is taken from style.cornerRadius converted from dp, so it matches
                    // the background radius.
                    val cornerRadius = style.cornerRadius?.let {
                        DimensionUtils.dpToPx(view.context, it)
                    } ?: 0f
                    
                    outline?.setRoundRect(
                        0, 0, 
                        width, height, 
                        cornerRadius
                    )
                }
            }
        }
        
        // Apply the OutlineProvider
        buttonNotNull.outlineProvider = outlineProvider
        
        // Disable clipping to the outline to keep the shadow visible
        buttonNotNull.clipToOutline = false
    }
    
    /**
     * Applies icon with fallback to the UI core context if resources are not found
     */
    fun applyIconWithFallback(context: Context, iconStateSet: DentStateSet<DentIconData>, buttonNotNull: Button) {
        // Only a NotFoundException thrown before attachIconToButton returns is caught. If the
        // retry with the UI core context throws, that exception propagates.
        try {
            attachIconToButton(context, iconStateSet, buttonNotNull)
        } catch (e: Resources.NotFoundException) {
            // Fall back to the UI core context if resources are not found
            val freshContext = UiCoreProvider.getContext()
            attachIconToButton(freshContext, iconStateSet, buttonNotNull)
        }
    }
    
    /**
     * Attaches the loaded icon drawable to the button using the provided context
     */
    private fun attachIconToButton(context: Context, iconStateSet: DentStateSet<DentIconData>, buttonNotNull: Button) {
        // The icon is set inside a coroutine on the main dispatcher, because the load callbacks
        // may run off the UI thread.
        loadIconStates(context, iconStateSet) { stateListDrawable ->
            GlobalScope.launch(Dispatchers.Main) {
                if (buttonNotNull is MaterialButton) {
                    // Clearing the tint lets each state drawable keep its own colours instead of
                    // one tint colour.
                    buttonNotNull.iconTint = null
                    when (iconStateSet.normal.position) {
                        IconPosition.Right -> {
                            buttonNotNull.icon = stateListDrawable
                            buttonNotNull.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
                        }
                        IconPosition.Left -> {
                            buttonNotNull.icon = stateListDrawable
                            buttonNotNull.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                        }
                        // MaterialButton's icon gravity has no centred option used here, so Middle
                        // places the drawable above the text.
                        IconPosition.Middle -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                stateListDrawable,
                                null,
                                null
                            )
                        }
                        else -> {}
                    }
                } else {
                    when (iconStateSet.normal.position) {
                        IconPosition.Right -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                stateListDrawable,
                                null
                            )
                        }
                        IconPosition.Left -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                stateListDrawable,
                                null,
                                null,
                                null
                            )
                        }
                        IconPosition.Middle -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                stateListDrawable,
                                null,
                                null
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }
    
    /**
     * Creates a ColorStateList for different button states
     */
    fun createColorStateList(
        enabledColor: Int,
        disabledColor: Int?,
        pressedColor: Int?
    ): ColorStateList {
        // Build states and colors lists
        val states = mutableListOf<IntArray>()
        // ColorStateList also returns the first matching entry, so the order of these additions
        // decides the colour. For example, a pressed enabled button matches both the pressed and
        // the enabled entry and gets pressedColor.
        val colors = mutableListOf<Int>()
        
        // Add disabled state first if available
        if (disabledColor != null) {
            // Disabled must come before pressed, so a button that is both disabled and pressed
            // shows disabledColor.
            states.add(intArrayOf(-android.R.attr.state_enabled))
            colors.add(disabledColor)
        }
        
        // Add pressed state if available
        if (pressedColor != null) {
            states.add(intArrayOf(android.R.attr.state_pressed))
            colors.add(pressedColor)
        }
        
        // Add normal state with an empty state set - this should always be the last (default) state
        states.add(intArrayOf())
        colors.add(enabledColor)
        
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }
    
    /**
     * Applies background tint to a button based on style
     */
    fun applyBackgroundTint(buttonNotNull: Button, style: Style) {
        style.backgroundColor?.let { backgroundColor ->
            val backgroundTintList = createColorStateList(
                enabledColor = backgroundColor,
                disabledColor = style.disabledBackgroundColor?.color,
                pressedColor = style.highlightBackgroundColor?.color
            )
            
            buttonNotNull.backgroundTintList = backgroundTintList

        }
    }
    
    /**
     * Applies text color tint to a button based on style
     */
    fun applyTextTint(buttonNotNull: Button, style: Style) {
        style.foregroundColor?.let { foregroundColor ->
            val textColorList = createColorStateList(
                enabledColor = foregroundColor,
                disabledColor = style.disabledForegroundColor?.color,
                pressedColor = style.highlightForegroundColor?.color
            )
            
            buttonNotNull.setTextColor(textColorList)
        }
    }
    
    /**
     * Applies the full style to a button
     */
    fun applyStyle(context: Context, button: Button?, style: Style) {
        if (button == null) {
            return
        }

        // applyTextStyle first sets a single foregroundColor. applyTextTint below then replaces it
        // with the state list, so the order of these calls decides the final text colour.
        if (button.text != null) {
            button.isAllCaps = false
            applyTextStyle(context, button, style)
        }

        applyTextTint(button, style)
        applyBackgroundTint(button, style)
        
        // Apply corner radius using helper method
        applyCornerBackground(context, button, style)
        
        // Apply drop shadow if configured
        applyDropShadow(button, style)
        
        // Apply contentEdgeInsets to button padding
        style.contentEdgeInsets?.let { contentEdgeInsets ->
            button.setPadding(
                contentEdgeInsets.left.toInt(),
                contentEdgeInsets.top.toInt(),
                contentEdgeInsets.right.toInt(),
                contentEdgeInsets.bottom.toInt()
            )
        }
        
        // Load and apply icons if available
        style.iconStates?.let { iconStateSet ->
            applyIcon(context, button, iconStateSet)
        }
    }
    
    /**
     * Applies text style to any TextView (including Button)
     */
    fun applyTextStyle(context: Context, label: TextView?, style: Style) {
        if (label == null) {
            return
        }

        style.fontWeight?.let { fontWeight ->
            label.typeface = RobotoFonts.createTypeface(fontWeight, context)
        }

        // The Kotlin textSize setter takes sp, while the getter returns px.
        style.fontSize?.let { fontSize ->
            label.textSize = fontSize
        }

        style.foregroundColor?.let { foregroundColor ->
            label.setTextColor(foregroundColor)
        }

        style.intTextAlignment?.let { textAlignment ->
            label.textAlignment = textAlignment
        }

        // Apply background color for non-button TextViews
        style.backgroundColor?.let { backgroundColor ->
            if (label !is Button) {
                // Buttons are skipped here because applyStyle sets their background and tint
                // itself.
                label.setBackgroundColor(backgroundColor)
            }
        }

        style.letterSpacing?.let { letterSpacing ->
            label.letterSpacing = letterSpacing
        }

        // textSize must already be set, because the multiplier is the line height in px divided by
        // the text size in px. For example, at scale 2, a lineHeight of 24sp is 48px and a
        // fontSize of 16sp is 32px, so the multiplier is 1.5.
        style.lineHeight?.let { lineHeight ->
            label.setLineSpacing(0f, DimensionUtils.spToPx(context, lineHeight) / label.textSize)
        }

        style.maxTextLines?.let {
            label.maxLines = it
        }
    }
    
    /**
     * Applies state icons to a button
     */
    fun applyIcon(context: Context, buttonNotNull: Button, iconStateSet: DentStateSet<DentIconData>) {
        applyIconWithFallback(context, iconStateSet, buttonNotNull)
    }
}
