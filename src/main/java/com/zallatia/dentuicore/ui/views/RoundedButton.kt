/*
 * A card-styled button whose content, an optional icon and a label, lives in child views found by
 * id after XML inflation. Text, icon, colors and padding are forwarded to those children. Clicks
 * call the replaceable onClick callback. All of this depends on onFinishInflate having bound the
 * children first.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R

class RoundedButton : CardView {

    // UI
    private lateinit var iconContainer: LinearLayout
    private lateinit var viewContainer: LinearLayout
    private lateinit var iconView: ImageView
    private lateinit var textView: DentTextView

    var onClick: (() -> Unit)? = null

    var text: String
        set(value) {
            textView.text = value
        }
        get() = textView.text.toString()

    var includeFontPadding: Boolean
        get() = textView.includeFontPadding
        set(value) { textView.includeFontPadding = value }

    /**
     * Padding is read from and written to the inner container rather than the card, so setPadding
     * calls never change the card itself.
     */
    override fun getPaddingBottom(): Int = viewContainer.paddingBottom

    override fun getPaddingLeft(): Int = viewContainer.paddingLeft

    override fun getPaddingRight(): Int = viewContainer.paddingRight

    override fun getPaddingTop(): Int = viewContainer.paddingTop

    var icon: Drawable?
        set(value) {
            iconView.setImageDrawable(value)
            // A null icon hides the whole icon container, not just the image.
            iconContainer.visibility = if (value != null) VISIBLE else GONE
        }
        get() = iconView.drawable

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // LifeCycle
    private fun bindViews() {
        iconContainer = this.findViewById(R.id.iconContainer)
        viewContainer = this.findViewById(R.id.viewContainer)
        iconView = this.findViewById(R.id.iconView)
        textView = this.findViewById(R.id.textView)
    }

    private fun initViews() {
        bindViews()
        setupClickListener()
    }

    /**
     * Children exist only after inflation, so every lateinit view, and each accessor that uses
     * one, throws if touched earlier.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun setButtonBackgroundColor(color: Int) {
        super.setCardBackgroundColor(color)
    }

    fun setButtonBackgroundColorWithResId(
        resId: Int,
    ) {
        setButtonBackgroundColor(ContextCompat.getColor(context, resId))
    }

    fun setIconWithResId(
        resId: Int,
    ) {
        icon = ContextCompat.getDrawable(context, resId)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        viewContainer.setPadding(left, top, right, bottom)
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setTextColorWithResId(
        resId: Int,
    ) {
        setTextColor(ContextCompat.getColor(context, resId))
    }

    fun setTextSizeWithUnit(
        unit: Int, size: Float,
    ) {
        textView.setTextSize(unit, size)
    }

    fun setUserInteractionEnabled(enabled: Boolean) {
        // Both flags follow the argument, so enabled state and clickability change together.
        isEnabled = enabled
        isClickable = enabled
    }

    fun setVectorImageColorWithResId(
        colorResId: Int,
    ) {
        val tintColor = ContextCompat.getColor(context, colorResId)

        // A single-color tint list applies the same color in every view state.
        iconView.imageTintList = ColorStateList.valueOf(tintColor)
    }

    private fun setupClickListener() {
        // onClick is read when the click happens, so it can be reassigned at any time without
        // registering the listener again.
        this.setOnSingleClickListener {
            onClick?.invoke()
        }
    }
}
