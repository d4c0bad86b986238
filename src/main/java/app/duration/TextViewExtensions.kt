package app.duration

import android.view.View
import android.widget.TextView

/**
 * This is an extension method that can be used on a
 * TextView to set the text and automatically hide the
 * TextView if the input is null, or show it if the input
 * is non-null.
 *
 * @param text             The text to use for the TextView.
 * @param useInvisibleFlag If true, use View.INVISIBLE
 * instead of View.GONE when the text is null.
 */
fun TextView.setTextOrHide(text: String?, useInvisibleFlag: Boolean = false) {
    // Null clears any earlier text. INVISIBLE keeps the view's layout space and GONE frees it. An
    // empty string still shows the view.
    if (text == null) {
        setText(null)
        visibility = if (useInvisibleFlag) View.INVISIBLE else View.GONE
    } else {
        setText(text)
        visibility = View.VISIBLE
    }
}
