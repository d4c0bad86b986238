/*
 * A CardView button that looks up its icon container, icon and text view among its children in
 * onFinishInflate and exposes them through the text and icon properties. Those fields are
 * lateinit, so reading or writing text or icon before that throws. Clicks on the card invoke
 * onClick.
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
import com.zallatia.dentuicore.ui.views.DentTextView

class RoundedRedButton(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    private lateinit var iconContainer: LinearLayout
    private lateinit var iconView: ImageView
    private lateinit var textView: DentTextView

    var text: String
        get() = textView.text.toString()
        set(value) { textView.text = value }

    var icon: Drawable?
        get() = iconView.drawable
        set(value) {
            // A null drawable sets the icon container to GONE, which frees its space for the text;
            // any drawable shows the container again.
            iconView.setImageDrawable(value)
            if (value != null) {
                iconContainer.visibility = View.VISIBLE
            } else {
                iconContainer.visibility = View.GONE
            }
        }

    var onClick: (() -> Unit)? = null

    /**
     * A disabled view does not fire its click listener, so false stops onClick. setOnClickListener
     * turns clickable back on, so this fully holds only when called after onFinishInflate.
     */
    fun setUserInteractionEnabled(value: Boolean) {
        isEnabled = value
        isClickable = value
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    fun setIconWithId(id: Int) {
        icon = ContextCompat.getDrawable(context, id)
    }

    private fun initViews() {
        findViews()
        setupClickListener()
    }

    private fun findViews() {
        iconContainer = findViewById(R.id.iconContainer)
        iconView = findViewById(R.id.iconView)
        textView = findViewById(R.id.textView)
    }

    private fun setupClickListener() {
        setOnClickListener { onClick?.invoke() }
    }
}
