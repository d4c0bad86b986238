/*
 * A clickable text span that forwards taps to onClicked and draws its text underlined, in a colour
 * resource and the Roboto Medium font. When no context is given, the application context from
 * CoreProvider supplies both the font and the colour.
 */
package com.zallatia.dentcore.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R

class LinkSpannable constructor(private val context: Context?) : ClickableSpan() {
    var onClicked: (() -> Unit)? = null
    var colorResID: Int = R.color.text_light
    /**
     * Resolved once at construction, through Resources.getFont from API 26 and ResourcesCompat
     * below that.
     */
    var typeface: Typeface? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        (context ?: CoreProvider.AppContext()).resources.getFont(R.font.roboto_medium)
    } else {
        ResourcesCompat.getFont(context ?: CoreProvider.AppContext(), R.font.roboto_medium)
    }

    override fun onClick(widget: View) {
        onClicked?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context ?: CoreProvider.AppContext(), colorResID)
        ds.typeface = typeface
        // The OR keeps the existing paint flags and adds underline.
        ds.flags = ds.flags or Paint.UNDERLINE_TEXT_FLAG
    }
}
