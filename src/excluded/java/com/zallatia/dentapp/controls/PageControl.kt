/*
 * A row of dot images showing which of several pages is current. Setting dotCount rebuilds the
 * dots, each starting at alpha 0.3. Setting activeDot animates the previous dot back to 0.3 and
 * the new one to full opacity over animationDuration.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.util.ButtonProgressAnimator

class PageControl(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var dotCount: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            rebuildDots()
            // Resetting to -1 first makes the setter run even when activeDot was already 0. For
            // example, with 3 new dots, -1 finds no child to brighten, then 0 fades the first dot
            // to 1.
            if (field != 0) {
                activeDot = -1
                activeDot = 0
            }
        }

    /**
     * -1 means no dot is active. getChildAt returns null for an index with no child, so such an
     * index animates nothing.
     */
    var activeDot: Int = -1
        set(value) {
            if (field == value) {
                return
            }
            val oldValue = field
            field = value
            updateDotAlpha(oldValue)
        }

    var animationDuration = 100L

    private fun rebuildDots() {
        removeAllViews()
        (0 until dotCount).forEach {
            val dot = createDot()
            addView(dot)
        }
    }

    private fun createDot(): ImageView = ImageView(context).apply {
        setImageResource(R.drawable.page_control_dot)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = ButtonProgressAnimator.dpToPx(context, 6)
            marginEnd = ButtonProgressAnimator.dpToPx(context, 7)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        alpha = 0.3f
    }

    private fun updateDotAlpha(oldDot: Int) {
        val oldActiveDotImage = getChildAt(oldDot) as? ImageView
        oldActiveDotImage?.animate()?.alpha(0.3f)?.setDuration(animationDuration)?.start()

        val activeDotImage = getChildAt(activeDot) as? ImageView
        activeDotImage?.animate()?.alpha(1f)?.setDuration(animationDuration)?.start()

    }
}
