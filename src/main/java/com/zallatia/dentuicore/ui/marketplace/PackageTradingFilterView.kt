/*
 * A two-button filter bar whose left button shows the current sort name and whose right button
 * shows the current currency name, both taken from a FilterSelection. Each constructor inflates
 * the layout, applies the filter bar minimum height and binds the views. Each button container
 * then forwards single clicks to Listener.onLeftButtonClick or onRightButtonClick. The bar
 * stretches to its parent's width whenever it is attached.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.databinding.ViewPackageTradingFilterBinding
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import app.esim.selection.FilterSelection

class PackageTradingFilterView : ConstraintLayout {

    // Lateinit for view binding and listener
    private lateinit var binding: ViewPackageTradingFilterBinding
    /**
     * Read at click time, so it can be set or replaced after construction; while it is null, taps
     * are ignored.
     */
    var listener: Listener? = null

    // View getters (binding provides references)
    private val leftButtonContainer: ConstraintLayout get() = binding.leftButtonContainer
    private val leftButtonTextView: DentTextView get() = binding.leftButtonTextView
    private val leftButtonImageView: ImageView get() = binding.leftButtonImageView
    private val rightButtonContainer: ConstraintLayout get() = binding.rightButtonContainer
    private val rightButtonTextView: DentTextView get() = binding.rightButtonTextView
    private val rightButtonImageView: ImageView get() = binding.rightButtonImageView

    // Constructors
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_package_trading_filter, this)
        // Uses the same filter_bar_min_height as PackageTradingFilterLoadingView, so both bars
        // share a minimum height.
        minHeight = context.resources.getDimensionPixelSize(R.dimen.filter_bar_min_height)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_package_trading_filter, this)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.filter_bar_min_height)
        initViews()
    }

    private fun initViews() {
        bindLayout()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Clicks are taken on the whole containers, so the text and image views inside need no
        // listeners of their own.
        leftButtonContainer.setOnSingleClickListener {
            listener?.onLeftButtonClick()
        }
        rightButtonContainer.setOnSingleClickListener {
            listener?.onRightButtonClick()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning layoutParams again after setting MATCH_PARENT makes the new width take
            // effect and requests a layout.
            layoutParams = this
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // Configure the button labels from the view model
    fun setupWithViewModel(viewModel: FilterSelection) {
        // The view keeps no reference to the FilterSelection, so each call just overwrites both
        // labels, and listeners get no selection data from the view.
        leftButtonTextView.text = viewModel.getSortName()
        rightButtonTextView.text = viewModel.getCurrencyName()
    }

    private fun bindLayout() {
        binding = ViewPackageTradingFilterBinding.bind(this)
    }

    // Listener interface
    interface Listener {
        fun onLeftButtonClick()
        fun onRightButtonClick()
    }
}
