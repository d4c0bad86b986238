/*
 * Displays the checkout headline from a HeadlineItem by setting its text and the text view's top
 * padding. Both constructors inflate the layout into this view before init runs, so the binding is
 * ready before any member reads it.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout.model.HeadlineItem
import com.zallatia.dentuicore.databinding.ViewCheckoutTitleBinding
import com.zallatia.dentuicore.ui.views.DentTextView

class CheckoutTitleView : ConstraintLayout {

    private lateinit var binding: ViewCheckoutTitleBinding
    private val titleTextView: DentTextView get() = binding.titleTextView

    // String

    private var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    /**
     * Only the top padding changes; the other three sides are read back from the view and set
     * again, so calling twice leaves one padding, not the sum. setPadding takes pixels.
     */
    fun setTitleWithPadding(title: String, topPadding: Int) {
        titleText = title
        titleTextView.setPadding(
            titleTextView.paddingLeft,
            topPadding,
            titleTextView.paddingRight,
            titleTextView.paddingBottom
        )
    }

    /**
     * binding is lateinit, and the title getter throws if it is read before this assignment.
     */
    constructor(context: Context) : super(context) {
        binding = ViewCheckoutTitleBinding
            .inflate(LayoutInflater.from(context), this)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewCheckoutTitleBinding
            .inflate(LayoutInflater.from(context), this)
        init()
    }

    private fun init() {
        applyTitleStyle()
        applyLayout()
    }

    /**
     * Title and padding come straight from the headline item; a topPadding of 0 removes the
     * layout's top padding on the text.
     */
    fun setupWithViewModel(viewModel: HeadlineItem) {
        setTitleWithPadding(viewModel.title, viewModel.topPadding)
    }

    private fun applyTitleStyle() {

    }

    private fun applyLayout() {

    }

}
