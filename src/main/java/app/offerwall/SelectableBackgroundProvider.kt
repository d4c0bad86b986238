/*
 * Resolves the theme's selectableItemBackground attribute for this context and returns it as a
 * Drawable.
 */
package app.offerwall

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import zendesk.chat.R

internal object SelectableBackgroundProvider {

    fun getSelectableBackground(context: Context): Drawable? = context.run {
        val selectableItemBackground = intArrayOf(R.attr.selectableItemBackground)
        val typedArray = obtainStyledAttributes(selectableItemBackground)
        // Falls back to 0 when the attribute is not set in the theme.
        val backgroundResId = typedArray.getResourceId(0, 0)
        // The typed array is recycled as soon as the id has been read, so it must not be used
        // after this line.
        typedArray.recycle()
        return ContextCompat.getDrawable(this, backgroundResId)
    }
}
