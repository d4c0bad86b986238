/*
 * A card-style button made of an icon container, an icon and a text child, which are found by id
 * once inflation finishes. Text, icon, colors and enabled state are forwarded to those children or
 * to the card itself. A single click listener, set at inflation, forwards each tap to the
 * replaceable onClick callback.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.zallatia.dentapp.R

class RoundedButton : CardView {
    /**
     * Bound in onFinishInflate, so reading or setting text, icon or text color any earlier throws,
     * because these lateinit fields are still unset.
     */
    private lateinit var iconContainer: LinearLayout
    private lateinit var iconView: ImageView
    private lateinit var textView: DentTextView

    var text: String
        get() = textView.text.toString()
        set(value) = textView.setText(value)

    var icon: Drawable?
        get() = iconView.drawable
        set(value) {
            iconView.setImageDrawable(value)

            // With no drawable the whole container is GONE, so it takes no room in the layout
            // instead of leaving an empty gap.
            if (value == null) {
                iconContainer.visibility = View.GONE
            } else {
                iconContainer.visibility = View.VISIBLE
            }
        }

    /**
     * Read at click time, so it can be replaced or cleared after inflation, and while it is null a
     * tap does nothing.
     */
    var onClick: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    fun setIconWithResId(id: Int) {
        this.icon = ContextCompat.getDrawable(context, id)
    }

    fun setButtonBackgroundColor(color: Int) {
        setCardBackgroundColor(color)
    }

    fun setButtonBackgroundColorWithResId(id: Int) {
        this.setButtonBackgroundColor(ContextCompat.getColor(context, id))
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setTextColorWithResId(colorId: Int) {
        setTextColor(ContextCompat.getColor(context, colorId))
    }

    fun setUserInteractionEnabled(value: Boolean) {
        isEnabled = value
        isClickable = value
    }

    private fun initialize() {
        bindViews()
        bindClickListener()
    }

    private fun bindViews() {
        iconContainer = this.findViewById(R.id.iconContainer)
        iconView = this.findViewById(R.id.iconView)
        textView = this.findViewById(R.id.textView)
    }

    private fun bindClickListener() {
        setOnClickListener { view: View? ->
            if (onClick != null) {
                onClick!!.invoke()
            }
        }
    }
}
