/*
 * Wraps one styled BaseButton whose clicks are reported through viewListener.onHangUpClicked. Both
 * constructors run init, which inflates the binding first because backgroundView reads it. The
 * style starts from the theme's primary style, rounds the corners by 36f, zeroes all insets, and
 * enables the drop shadow for the normal and highlighted states but not the disabled state.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.BaseButton
import app.style.ThemeStyles
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.databinding.ViewNumPadHangUpButtonBinding
class NumPadHangUpButtonView : ConstraintLayout {

    interface ViewListener {
        fun onHangUpClicked()
    }
    var viewListener: ViewListener? = null

    private lateinit var binding: ViewNumPadHangUpButtonBinding

    private val backgroundView: BaseButton
        get() = binding.numPadHangUpBackgroundView

    /**
     * Lets the view be created in code without attributes, taking the same init path as XML
     * inflation.
     */
    constructor(context: Context): super(context) { init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Must run before prepareViews and setupViews, since setupViews reaches the button through
        // binding.
        binding = ViewNumPadHangUpButtonBinding.inflate(LayoutInflater.from(getContext()), this)
        prepareViews()
        setupViews()
    }

    private fun prepareViews() {
    }

    private fun setupViews() {
        backgroundView.setStyle(getHangUpButtonStyle())
        backgroundView.getDropShadowStates()
        backgroundView.setOnSingleClickListener {
            // With no viewListener set, the click has no effect.
            viewListener?.onHangUpClicked()
        }
    }

    private fun getHangUpButtonStyle(): Style = ThemeStyles.primaryStyle.combine(
        cornerRadius = 36f,
        contentEdgeInsets = Style.EdgeInsets(0f, 0f, 0f, 0f),
        imageEdgeInsets = Style.EdgeInsets(0f, 0f, 0f, 0f),
        titleEdgeInsets = Style.EdgeInsets(0f, 0f, 0f, 0f),
        dropShadowStates = DentStateSet(normal = true, highlighted = true, disabled = false),
    )
}
