/*
 * A text view built on z. At construction TextStyler styles its text with the REGULAR weight
 * ordinal, and its text can be swapped with a fade.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.z
import com.zallatia.dentapp.util.Fonts

open class DentTextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : z(context, attrs) {

    init {
        applyStyle(attrs)
    }

    fun animateTextRes(textRes: Int) {
        val text = resources.getString(textRes)
        animateText(text)
    }

    /**
     * Fades to transparent over 100 ms and sets the new text in the end action, so the change
     * happens while the view is invisible, then fades back in over 150 ms.
     */
    fun animateText(text: String) {
        this.animate()
            .alpha(0f)
            .setDuration(ANIMATE_DURATION_FADE_OUT)
            .withEndAction {
                this.setText(text)
                this.animate()
                    .alpha(1f)
                    .setDuration(ANIMATE_DURATION_FADE_IN)
                    .start()
            }
            .start()
    }

    override fun getBaseline(): Int {
        return super.getBaseline()
    }

    private fun applyStyle(attrs: AttributeSet?, defStyle: Int = 0, defStyle2: Int = 0) {
        TextStyler.styleText(this, attrs, Fonts.FontWeight.REGULAR.ordinal, defStyle, defStyle2)
    }

    companion object {
        private const val ANIMATE_DURATION_FADE_OUT = 100L
        private const val ANIMATE_DURATION_FADE_IN = 150L
    }
}
