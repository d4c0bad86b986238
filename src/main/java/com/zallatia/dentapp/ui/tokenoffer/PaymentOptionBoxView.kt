/*
 * Shows one payment option as an optional icon, a text and a navigation indicator, and can switch
 * between two constraint layouts. After inflation it binds the child views. setInteractive shows
 * or hides the indicator and toggles clicking. setOptionContent fills the icon and text and copies
 * the indicator's visibility onto the optional spacer, so call setInteractive first if the spacer
 * must match. setBoxStyle applies one of two lazily built ConstraintSets with an animated
 * transition.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.graphics.drawable.Drawable
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import app.duration.DimensionUtils

class PaymentOptionBoxView constructor(context: Context,
                                       attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    enum class OptionBoxStyle {
        BottomSheet, Checkout
    }

    private var leftSpacer: View? = null
    private lateinit var iconView: ImageView
    private lateinit var textView: DentTextView
    private lateinit var indicatorView: ImageView

    /**
     * Built on first use from the bottom sheet layout, with 12dp start and end margins on the
     * text. Reading textView.id needs initViews to have run.
     */
    private val bottomSheetSet: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(context, R.layout.payment_options_box)
            setMargin(textView.id, ConstraintSet.START, DimensionUtils.dpToPx(context, 12))
            setMargin(textView.id, ConstraintSet.END, DimensionUtils.dpToPx(context, 12))
        }
    }

    /**
     * Copies the checkout layout's constraints without changes.
     */
    private val checkoutSet: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(context, R.layout.payment_options_box_checkout)
        }
    }

    private fun initViews() {
        iconView = findViewById(R.id.token_offer_payment_options_currency_icon)
        textView = findViewById(R.id.token_offer_payment_options_text)
        indicatorView = findViewById(R.id.token_offer_payment_options_nav_icon)
        leftSpacer = findViewById(R.id.leftSpacer)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        prepareSets()

        initViews()
    }

    fun setOptionContent(text: String, icon: Drawable?) {
        // Same text with a null icon returns early, leaving the current icon and spacer as they
        // are. Any other call updates the icon, spacer and text.
        if (textView.text == text && icon == null) {
            return
        }
        iconView.setImageDrawable(icon)
        iconView.visibility = if (icon != null) View.VISIBLE else View.GONE

        // the optional spacer mirrors the indicator's visibility
        leftSpacer?.visibility = indicatorView.visibility
        textView.text = text
    }

    fun setInteractive(isClickable: Boolean) {
        // Hiding the indicator also removes the sign that the box can be tapped.
        indicatorView.visibility = if (isClickable) View.VISIBLE else View.GONE

        setClickable(isClickable)
        // Clickable and enabled are kept equal, so a non-interactive box also reports itself as
        // disabled.
        isEnabled = isClickable
    }

    fun setBoxStyle(which: OptionBoxStyle) {
        when (which) {
            OptionBoxStyle.BottomSheet -> bottomSheetSet
            OptionBoxStyle.Checkout -> checkoutSet
        }.also {
            // Starts the transition on the window's root view, so layout changes anywhere in that
            // hierarchy during this pass are animated, not just this box.
            TransitionManager.beginDelayedTransition(this.rootView as ViewGroup)
            it.applyTo(this)
        }
    }

    fun disableAllCaps() {
        textView.isAllCaps = false
    }

    private fun prepareSets() {}
}
