/*
 * Shows one payment option as a row with an optional icon and a name, and marks the active row
 * with a themed border and raised elevation. Child views are looked up in onFinishInflate, so
 * bindItem may only be called once inflation has finished.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentuicore.ui.views.DentTextView

class PaymentOptionsItemView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface Listener {

    }

    var viewListener: Listener? = null

    /**
     * Converted from 2dp to pixels once, at construction, and used for both the active and the
     * inactive border so that only the colour changes.
     */
    private val strokeWidth: Int = DimensionUtils.dpToPx(context, 2)

    private lateinit var icon: ImageView
    private lateinit var name: DentTextView

    private fun bindViews() {
        icon = findViewById(R.id.payment_option_icon)
        name = findViewById(R.id.payment_option_name)
    }

    private fun onViewsReady() {

    }

    private fun setUp() {
        bindViews()
        onViewsReady()
    }

    fun bindItem(item: PaymentOptionDisplayItem, isActive: Boolean) {
        icon.setImageDrawable(item.image)
        // With no image the icon is removed from layout entirely rather than left as empty space.
        icon.visibility = if (item.image == null) GONE else VISIBLE
        name.text = item.displayName
        // The safe cast means a background that is not a GradientDrawable gets no stroke change,
        // while elevation is still applied.
        val background = background as? GradientDrawable
        if (isActive) {
            background?.setStroke(strokeWidth, ContextCompat.getColor(context, R.color.primary_default))
            elevation = 2f
        } else {
            background?.setStroke(strokeWidth, Color.parseColor("#e6e6e6"))
            elevation = 0f
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding here, after the children are inflated, is what makes the lateinit view fields
        // usable.
        setUp()
    }

}
