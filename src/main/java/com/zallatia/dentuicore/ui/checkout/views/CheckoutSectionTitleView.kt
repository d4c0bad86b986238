/*
 * Displays a checkout section heading from a SectionItem by setting its text and the text view's
 * top padding. Both constructors inflate the layout into this view before init runs, so the
 * binding is ready before any member reads it.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout.model.SectionItem
import com.zallatia.dentuicore.databinding.ViewCheckoutSectionTitleBinding
import com.zallatia.dentuicore.ui.views.DentTextView

class CheckoutSectionTitleView : ConstraintLayout {

    private lateinit var binding: ViewCheckoutSectionTitleBinding
    private val titleTextView: DentTextView get() = binding.titleTextView

    // String

    private var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    /**
     * Only the top padding is replaced; left, right and bottom are read back from the view, so
     * repeated calls never stack padding. The value goes to View.setPadding, which takes pixels.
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
        binding = ViewCheckoutSectionTitleBinding
            .inflate(LayoutInflater.from(context), this)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewCheckoutSectionTitleBinding
            .inflate(LayoutInflater.from(context), this)
        init()
    }

    private fun init() {
        applyTitleStyle()
        applyLayout()
    }

    /**
     * Title and padding come straight from the item, so an item with topPadding 0 removes any top
     * padding the layout gave the text.
     */
    fun setupWithViewModel(viewModel: SectionItem) {
        setTitleWithPadding(viewModel.title, viewModel.topPadding)
    }

    private fun applyTitleStyle() {

    }

    private fun applyLayout() {

    }

}
