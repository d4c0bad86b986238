/*
 * Resolves an optional Style into the concrete values that BaseButtonView reads: paddings, insets,
 * corner radius, per-state shadow flags, optional icons and six colours. Every property starts
 * from a default. Each non-null field of the style then replaces its own default, and null fields
 * leave it untouched. All setters are private, so the values are fixed once the constructor
 * returns.
 */
package app.ui.textstyle

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import app.style.ThemeStyles
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style

class ButtonViewModel{
    var style : Style = Style() ; private set

    //The Styles (Compose)
    var titlePadding : PaddingValues = PaddingValues(Dp(0f)) ; private set
    var imagePadding : PaddingValues = PaddingValues(Dp(0f)) ; private set
    var contentInsets : Style.EdgeInsets = Style.EdgeInsets(0f); private set
    var dropShadowStates : DentStateSet<Boolean> = DentStateSet(false) ; private set
    var iconStates : DentStateSet<DentIconData>? = null ; private set

    //other props
    var cornerRadius : Float = 0f ; private set

    //colors
    var normalBackground : DentColor ; private set
    var highlightBackground : DentColor ; private set
    var disabledBackground : DentColor ; private set
    var normalForeground : DentColor ; private set
    var highlightForeground : DentColor ; private set
    var disabledForeground : DentColor ; private set


    var isStretched : Boolean = false ; private set

    /**
     * Runs before the secondary constructor's body, so the palette defaults are set first and
     * applyStyle can overwrite them. The colour properties have no initializer and must be
     * assigned here.
     */
    init {
        normalBackground = ThemeStyles.ColorPalette.instance.paletteColor8
        highlightBackground = ThemeStyles.ColorPalette.instance.paletteColor5
        disabledBackground = ThemeStyles.ColorPalette.instance.paletteColor7
        normalForeground = ThemeStyles.ColorPalette.instance.paletteColor1
        highlightForeground = ThemeStyles.ColorPalette.instance.paletteColor1
        disabledForeground = ThemeStyles.ColorPalette.instance.paletteColor1
    }

    constructor (style : Style?, isStretched: Boolean){
        applyStyle(style)
        this.isStretched = isStretched
    }

    private fun applyStyle(style: Style?) {
        // With a null style, this.style stays the empty Style() default rather than null.
        if ( style == null){
            return
        }

        style.titlePaddingValuesCompose?.let {
            titlePadding = it
        }

        style.imagePaddingValuesCompose?.let {
            imagePadding = it
        }

        style.contentEdgeInsets?.let {
            contentInsets = it
        }

        style.dropShadowStates?.let {
            dropShadowStates = it
        }

        // iconStates stays null unless the style supplies it, and then IconIfNeeded draws nothing.
        style.iconStates?.let {
            iconStates = it
        }

        style.normalForegroundColor?.let{
            normalForeground =it
        }
        style.highlightForegroundColor?.let{
            highlightForeground = it
        }
        style.disabledForegroundColor?.let{
            disabledForeground = it
        }
        style.normalBackgroundColor?.let{
            normalBackground =it
        }
        style.highlightBackgroundColor?.let{
            highlightBackground = it
        }
        style.disabledBackgroundColor?.let{
            disabledBackground = it
        }

        // A corner radius from the style is converted to Float; without one it stays 0.
        style.cornerRadius?.let{
            cornerRadius = it.toFloat()
        }

        //The original Style
        this.style = style
    }

}
