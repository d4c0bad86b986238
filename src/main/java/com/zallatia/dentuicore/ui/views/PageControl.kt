/*
 * A horizontal row of tinted dot images that marks one active page. Dots are rebuilt from scratch
 * when the count or the color changes. Changing the active index fades its dot to full opacity
 * while the previous dot fades back to 0.3.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.zallatia.dentapp.R
import app.duration.DimensionUtils

class PageControl : LinearLayout {
    var dotCount = 0
        set(value) {
            if (field == value) return

            field = value
            rebuildDots()
            // Setting the count to 0 leaves activeDot unchanged.
            if (field != 0) {
                // The dots were rebuilt, so an unchanged active dot still has to be highlighted again
                if (activeDot == 0) {
                    updateActiveDot(-1)
                } else {
                    activeDot = 0
                }
            }
        }

    /**
     * -1 means no dot is active; the setter animates only when the index actually changes.
     */
    var activeDot: Int = -1
        set(value) {
            val oldActiveDot = field
            if (oldActiveDot == value) return
            field = value
            updateActiveDot(oldActiveDot)
        }

    var animationDuration: Long = 100L

    /**
     * Changing the tint recreates every dot, so the current active dot is highlighted again with
     * no previous dot to dim.
     */
    var color: Int = Color.WHITE
        set(value) {
            if (field == value) return
            field = value
            rebuildDots()
            updateActiveDot(-1)
        }

    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : super(
        context,
        attrs,
    )

    private fun createDotView(): ImageView =
        ImageView(context).apply {
            setImageResource(R.drawable.page_control_dot)
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    marginStart = DimensionUtils.dpToPx(context, 6)
                    marginEnd = DimensionUtils.dpToPx(context, 7)
                    gravity = Gravity.CENTER_HORIZONTAL
                }

            setColorFilter(color)
            alpha = 0.3f

        }

    /**
     * getChildAt returns null for -1 or any index outside the children, so those ends are skipped.
     * For example, moving from 1 to 3 dims child 1 and brightens child 3 over animationDuration
     * ms.
     */
    private fun updateActiveDot(oldActiveDot: Int) {
        (getChildAt(oldActiveDot) as? ImageView)?.animate()
            ?.alpha(0.3f)
            ?.setDuration(animationDuration)
            ?.start()
        (getChildAt(activeDot) as? ImageView)?.animate()
            ?.alpha(1f)
            ?.setDuration(animationDuration)
            ?.start()
    }

    private fun rebuildDots() {
        removeAllViews()
        for (i in 0 until dotCount) {
            val iconView = createDotView()
            addView(iconView)
        }
    }
}
