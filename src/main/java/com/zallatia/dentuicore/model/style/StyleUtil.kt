/*
 * Applies a Style to Android buttons and text views: font, text size, color, alignment, letter and
 * line spacing and line limits, plus button background and text color state lists, corner shape,
 * outline and padding. styleButton is the entry point for buttons: it runs styleLabel first, then
 * the color, shape, outline and padding helpers, and starts the icon load last. Icons are loaded
 * one state after another through asynchronous callbacks into a StateListDrawable. The result is
 * attached to the button on the main dispatcher only after all three images have arrived. State
 * lists are built with disabled first, pressed second and enabled last, because Android uses the
 * first entry that matches.
 */
package com.zallatia.dentuicore.model.style

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.TextView
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.util.TypefaceUtil
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object StyleUtil {
    /**
     * Loads the disabled, highlighted and normal images in that nesting order, each capped at the
     * button icon max side in pixels, and calls completion once with the filled drawable. If any
     * load never calls back, completion is never called. Entries keep match order, so a disabled
     * button matches the first entry even while pressed, and the pressed entry wins over the plain
     * enabled one.
     */
    private fun prepareIconStateList(context: Context, iconStateSet: DentStateSet<DentIconData>, completion: (StateListDrawable) -> Unit) {
        val drawable = StateListDrawable()
        val maxSize = context.resources.getDimension(R.dimen.button_default_icon_max_side)

        iconStateSet.disabled.loadImage(context, maxSize) { disabledDrawable ->
            drawable.addState(
                intArrayOf(-android.R.attr.state_enabled),
                disabledDrawable
            )

            iconStateSet.highlighted.loadImage(context, maxSize) { pressedDrawable ->
                drawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    pressedDrawable
                )

                iconStateSet.normal.loadImage(context, maxSize) { normalDrawable ->
                    drawable.addState(
                        intArrayOf(android.R.attr.state_enabled),
                        normalDrawable
                    )

                    completion.invoke(drawable)
                }
            }
        }
    }

    private fun setCornerRadius(context: Context, buttonNotNull: Button, style: Style) {
        // A null radius becomes 0; otherwise the dp radius is converted to pixels by ViewHelper,
        // just as the outline provider below does.
        val cornerRadius = style.cornerRadius?.let {
            ViewHelper.dpToPixelsScaleSafe(context, it)
        } ?: 0.0f

        if (cornerRadius > 0) {
            val drawable = PaintDrawable()

            drawable.setCornerRadius(cornerRadius)

            buttonNotNull.background = drawable
        } else {
            // With no positive radius, a RoundRectShape with no radii gives a square-cornered
            // background; either branch replaces the button's previous background drawable.
            val drawable = ShapeDrawable()

            drawable.shape = RoundRectShape(null, null, null)

            buttonNotNull.background = drawable
        }
    }

    private fun setShadows(buttonNotNull: Button, style: Style) {
        if (style.dropShadowStates == null) {
            return
        }

        // The provider is installed only when the style has shadow states; it gives a rounded
        // rectangle covering the view bounds with the style's corner radius.
        buttonNotNull.outlineProvider = object: ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view == null)
                    return

                // While the view is pressed, the outline is left unset.
                if (view.isPressed)
                    return

                val shapeWidth = view.width
                val shapeHeight = view.height
                // The style radius is in dp and is converted to pixels, as for the background.
                val elevation = style.cornerRadius?.let {
                    ViewHelper.dpToPixelsScaleSafe(view.context, it)
                } ?: 0.0f

                outline?.setRoundRect(0, 0, shapeWidth, shapeHeight, elevation)
            }
        }

        // Clipping stays off, so the outline shapes only the shadow and does not cut the view's
        // content.
        buttonNotNull.clipToOutline = false
    }

    fun addIconStateListToButton(
        context: Context,
        iconStateSet: DentStateSet<DentIconData>,
        buttonNotNull: Button) {

        prepareIconStateList(context, iconStateSet) { drawable ->
            GlobalScope.launch(Dispatchers.Main) {
                if (buttonNotNull is MaterialButton) {
                    // Clearing the tint keeps the per-state icon colors as loaded, instead of
                    // recoloring them with the button's icon tint.
                    buttonNotNull.iconTint = null

                    // Placement follows only the normal state's position; Middle puts the icon
                    // above the text as the top compound drawable, as the plain Button branch
                    // does.
                    when (iconStateSet.normal.position) {
                        IconPosition.Left -> {
                            buttonNotNull.icon = drawable
                            buttonNotNull.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
                        }

                        IconPosition.Right -> {
                            buttonNotNull.icon = drawable
                            buttonNotNull.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
                        }

                        IconPosition.Middle -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                drawable,
                                null,
                                null
                            )
                        }
                    }
                } else {
                    // Plain buttons take the icon as a compound drawable at its intrinsic size,
                    // with Left and Right mapped to the left and right slots.
                    when (iconStateSet.normal.position) {
                        IconPosition.Left -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                drawable,
                                null,
                                null,
                                null
                            )
                        }

                        IconPosition.Right -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                drawable,
                                null
                            )
                        }

                        IconPosition.Middle -> {
                            buttonNotNull.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                drawable,
                                null,
                                null
                            )
                        }
                    }
                }
            }
        }
    }

    fun addIconToButton(
        context: Context,
        buttonNotNull: Button,
        iconStateSet: DentStateSet<DentIconData>
    ) {
        // Same as addIconStateListToButton, with the button and icon set arguments in the other
        // order.
        addIconStateListToButton(context, iconStateSet, buttonNotNull)
    }

    /**
     * Builds parallel state and color arrays: the disabled and pressed entries are added only when
     * their colors are given, and enabled always comes last. For example, enabledColor alone gives
     * the single entry [state_enabled]; all three colors give [-enabled, pressed, enabled], so a
     * disabled button that is pressed shows the disabled color.
     */
    fun prepareColorStateList(
        enabledColor: Int,
        disabledColor: Int? = null,
        pressedColor: Int? = null
    ): ColorStateList? {
        val colorStates = mutableListOf<IntArray>()
        val colorStateColors = mutableListOf<Int>()

        if (disabledColor != null) {
            colorStates.add(intArrayOf(-android.R.attr.state_enabled))
            colorStateColors.add(disabledColor)
        }

        if (pressedColor != null) {
            colorStates.add(intArrayOf(android.R.attr.state_pressed))
            colorStateColors.add(pressedColor)
        }

        colorStates.add(intArrayOf(android.R.attr.state_enabled))
        colorStateColors.add(enabledColor)

        return ColorStateList(colorStates.toTypedArray(), colorStateColors.toIntArray())
    }

    fun setBackgroundToButton(buttonNotNull: Button, style: Style) {
        // Without a background color nothing is changed, even if disabled or pressed colors are
        // set; setForegroundToButton below follows the same rule.
        val enabledColor = style.backgroundColor ?: return
        val disabledColor = style.disabledBackgroundColor?.color
        val pressedColor = style.highlightBackgroundColor?.color

        buttonNotNull.backgroundTintList = prepareColorStateList(enabledColor, disabledColor, pressedColor)
    }

    fun setForegroundToButton(buttonNotNull: Button, style: Style) {
        val enabledColor = style.foregroundColor ?: return
        val disabledColor = style.disabledForegroundColor?.color
        val pressedColor = style.highlightForegroundColor?.color

        // This state list replaces the single text color that styleLabel set when styleButton ran
        // it first.
        buttonNotNull.setTextColor(prepareColorStateList(enabledColor, disabledColor, pressedColor))
    }

    fun styleButton(context: Context, button: Button?, style: Style) {
        if (button == null) {
            return
        }

        // Buttons with text get all-caps turned off and the shared label styling; that styling's
        // text color is later replaced by setForegroundToButton.
        if (button.text != null) {
            button.isAllCaps = false

            styleLabel(context, button, style)
        }

        // The color tint lists are set before setCornerRadius swaps in a new background drawable.
        // The icon load is started last and attaches later, asynchronously.
        setForegroundToButton(button, style)
        setBackgroundToButton(button, style)
        setCornerRadius(context, button, style)
        setShadows(button, style)

        style.contentEdgeInsets?.let {
            // Insets are truncated to whole pixels, so 12.7 becomes 12, and are used as given with
            // no dp conversion.
            button.setPadding(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt())
        }

        style.iconStates?.let {
            addIconToButton(context, button, it)
        }
    }

    fun styleLabel(context: Context, label: TextView?, style: Style) {
        if (label == null) {
            return
        }

        style.fontWeight?.let {
            label.typeface = TypefaceUtil.typefaceForStyleFontWeight(it, context)
        }

        style.fontSize?.let {
            // The textSize setter takes sp. This runs before lineHeight, so the textSize read
            // below already reflects the new size.
            label.textSize = it
        }

        style.foregroundColor?.let {
            label.setTextColor(it)
        }

        style.intTextAlignment?.let {
            label.textAlignment = it
        }

        // Buttons are skipped because their background is colored through the tint list in
        // setBackgroundToButton.
        style.backgroundColor?.let {
            if (label !is Button) {
                label.setBackgroundColor(it)
            }
        }

        style.letterSpacing?.let {
            label.letterSpacing = it
        }

        style.lineHeight?.let {
            // Line height becomes a multiplier on the current pixel text size, with no added
            // spacing. For example, a lineHeight that converts to 48px over a 32px textSize gives
            // a multiplier of 1.5.
            label.setLineSpacing(
                0.0f,
                ViewHelper.spToPixels(context, it) / label.textSize
            )
        }

        style.maxTextLines?.let {
            label.maxLines = it
        }
    }
}
