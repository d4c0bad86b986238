/*
 * A toolbar item that shows a balance label and an icon. Its children are looked up by id after
 * XML inflation, and their text color and icon image are switched by color mode.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import app.base.ColorModeView

class ToolbarBalanceMenuItemView : ConstraintLayout, ColorModeView {

    /**
     * Nullable until onFinishInflate binds them, so before that setText and setColorMode do
     * nothing and getText returns null.
     */
    private var textView: DentTextView? = null
    private var iconView: ImageView? = null

    override fun setColorMode(mode: ColorModeView.ColorMode) {
        // Both the color and the image come from resource ids carried by the mode.
        textView?.setTextColor(ContextCompat.getColor(context, mode.textColorResource))
        iconView?.setImageResource(mode.imageResource)
    }

    override var view: View = this

    fun getText(): String? {
        return textView?.text?.toString()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setText(text: String?) {
        textView?.text = text
    }

    private fun bindViews() {
        textView = this.findViewById(R.id.toolbar_balance_text)
        iconView = this.findViewById(R.id.toolbar_balance_icon)
    }

    private fun onViewsBound() {
    }

    private fun initViews() {
        bindViews()
        onViewsBound()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }
}
