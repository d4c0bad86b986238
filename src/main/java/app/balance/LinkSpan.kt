/*
 * Styles clickable link text and runs an optional action when the text is tapped. Each time the
 * text is drawn, the span applies a link colour, a font and an underline. When no context is
 * given, the application context supplies the font and resolves the colour.
 */
package app.balance

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider

class LinkSpan(private val context: Context?) : ClickableSpan() {

    /**
     * Holds a colour resource id, not a colour value. updateDrawState resolves it through
     * ContextCompat.getColor, so setColor must also receive a resource id.
     */
    private var color = R.color.link_color
    private var typeface: Typeface? = (context ?: CoreProvider.AppContext()).resources.getFont(R.font.link_font)
    private var clickAction: (() -> Unit)? = null

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context ?: CoreProvider.AppContext(), color)
        ds.typeface = typeface
        ds.flags = ds.flags or Paint.UNDERLINE_TEXT_FLAG
    }
    fun setColor(color: Int) {
        this.color = color
    }

    fun setClickAction(action: (() -> Unit)?) {
        clickAction = action
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    /**
     * A tap does nothing until setClickAction has supplied an action.
     */
    override fun onClick(view: View) {
        clickAction?.invoke()
    }
}
