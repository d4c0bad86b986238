/*
 * Displays one listing summary as a card with an amount and two caption lines. It is built only
 * from XML. onFinishInflate binds the views and routes clicks on the binding root to viewListener.
 * setupWithViewModel maps the summary onto the three text properties, and each of them stores the
 * value and writes it to its view.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import app.esim.selection.PackageSaleSummary
import com.zallatia.dentuicore.databinding.ViewPackageSaleHeaderListingItemBinding
import com.zallatia.dentuicore.ui.views.style.Body1TextView
import com.zallatia.dentuicore.ui.views.style.CaptionTextView

class PackageSaleHeaderListingItemView : CardView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var binding: ViewPackageSaleHeaderListingItemBinding
    interface ClickListener {
        fun onClick()
    }

    var viewListener: ClickListener? = null
    private val amountTextView: Body1TextView get() = binding.amountTextView
    private val creationTimeTextView: CaptionTextView get() = binding.creationTimeTextView
    private val expirationTimeTextView: CaptionTextView get() = binding.expirationTimeTextView

    private fun bindViews() {
        binding = ViewPackageSaleHeaderListingItemBinding.bind(this)
    }

    private fun initialize() {
        bindViews()
        setupClickListener()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun setupClickListener() {
        binding.root.setOnClickListener(this::handleClick)
    }
    /**
     * The clicked view is ignored and the listener gets no arguments. The listener is looked up at
     * click time, so when it is null the click does nothing.
     */
    private fun handleClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewListener?.onClick()
    }

    var amountText: String? = null
        set(value) {
            field = value
            amountTextView.text = value
        }

    var expirationTimeText: String? = null
        set(value) {
            field = value
            expirationTimeTextView.text = value
        }

    var creationTimeText: String? = null
        set(value) {
            field = value
            creationTimeTextView.text = value
        }

    /**
     * The title goes to the amount view, priceLabel to the expiration-time view and
     * listedTimeLabel to the creation-time view.
     */
    fun setupWithViewModel(viewModel: PackageSaleSummary) {
        amountText = viewModel.title
        expirationTimeText = viewModel.priceLabel
        creationTimeText = viewModel.listedTimeLabel
    }
}
