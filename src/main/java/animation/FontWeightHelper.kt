/*
 * Reads typography attributes from styled TypedArrays and applies them to text views. It picks a
 * font index set through RobotoFonts, pushes a TextStyle to a StyleAware, and resolves a
 * TextInputType by ordinal. applyFontWeightFromAttrs obtains the array from the view's theme,
 * passes it to applyFontWeight, and recycles it afterwards.
 */
package animation

import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import app.log.Logger
import com.zallatia.dentapp.R
import app.style.StyleAware
import app.style.TextStyle
import app.support.RobotoFonts
import app.ui.button.TextInputType

object FontWeightHelper {
    fun applyFontWeight(view: TextView, attributesData: TypedArray?, defFontWeightIndex: Int) {
        // Any failure while reading the attribute or setting the font is logged and swallowed, so
        // the caller never sees it.
        try {
            attributesData?.let {
                val attrFontWeight = it.getInt(
                    R.styleable.DentTextView_typeface,
                    0
                )

                // A stored value of 0 means unset; other values are shifted by one.
                val fontIndex = if (attrFontWeight != 0) attrFontWeight - 1 else defFontWeightIndex

                // A stored 3 passes index 2 here, and a stored 0 passes defFontWeightIndex.
                RobotoFonts.setFontByIndex(view, fontIndex, view.context)
            }
        } catch (e: Throwable) {
            Logger.logStackTrace(e)
        }
    }

    fun applyFontWeightFromAttrs(
        view: TextView,
        attrs: AttributeSet?,
        defFontWeightIndex: Int,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        val typedArray = view.context?.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.DentTextView,
            defStyleAttr,
            defStyleRes
        )
        applyFontWeight(view, typedArray, defFontWeightIndex)
        // Recycling returns the array to the system, so it must not be read after this line.
        typedArray?.recycle()
    }

    fun applyTextStyle(styleAware: StyleAware?, attributes: TypedArray?, index: Int) {
        val view = styleAware ?: return
        getTextStyle(attributes, index)?.let {
            view.setStyle(it.style)
        }
    }

    /**
     * Gives fallback when attributes is null. Otherwise it reads the integer, defaulting to
     * fallback's ordinal, and resolves it through TextInputType.fromOrdinalOrDefault.
     */
    fun getFontWeight(
        attributes: TypedArray?,
        index: Int,
        fallback: TextInputType = TextInputType.Text
    ): TextInputType =
        attributes?.let {
            val attrInputType = it.getInteger(index, fallback.ordinal)
            return TextInputType.fromOrdinalOrDefault(attrInputType, fallback)
        } ?: run {
            fallback
        }

    fun getTextStyle(attributes: TypedArray?, index: Int): TextStyle? {
        attributes ?: return null
        // -1 marks an absent attribute, so null is returned and applyTextStyle leaves the view
        // unchanged.
        val attr = attributes.getInteger(index, -1)
        if (attr == -1) return null
        return TextStyle.fromAttributeIndex(attr)
    }
}
