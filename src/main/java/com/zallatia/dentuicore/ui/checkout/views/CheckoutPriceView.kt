/*
 * Shows a formatted amount and a currency symbol in separate text views, each with its own style.
 * The symbol is placed before or after the amount, or hidden. bindPrice asks a FormattedPriceItem
 * for the amount text, symbol and position. It then passes them to bind, which assigns private
 * properties whose setters update the child views; the position setter also reorders the children.
 * The view can only be created with an AttributeSet, as when it is inflated from layout XML.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.checkout.model.FormattedPriceItem
import com.zallatia.dentuicore.databinding.ViewCheckoutPriceBinding
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormatResult
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.Body1TextView

class CheckoutPriceView : LinearLayoutCompat {

    private var binding = ViewCheckoutPriceBinding.inflate(LayoutInflater.from(context), this)
    private val priceTextView: DentTextView get() = binding.priceTextView
    private val currencyTextView: Body1TextView get() = binding.currencyTextView

    // Current properties
    private var priceText: String? = null
        set(value) {
            field = value
            priceTextView.text = value
        }

    private var currencyText: String? = null
        set(value) {
            field = value
            currencyTextView.text = value
        }

    /**
     * A null style is stored but not applied, so the text view keeps whatever style it had before.
     */
    private var priceStyle: Style? = null
        set(value) {
            field = value
            value?.let { priceTextView.setStyle(it) }
        }

    private var currencyStyle: Style? = null
        set(value) {
            field = value
            value?.let { currencyTextView.setStyle(it) }
        }

    /**
     * Assigning this property hides, shows or moves the currency view right away through
     * setupCurrencyPositioning.
     */
    private var currencyPosition: PriceFormatResult.CurrencySymbolPosition? = null
        set(value) {
            field = value
            setupCurrencyPositioning(value)
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        setupViews()
        setupListeners()
    }

    // Binding functions
    private fun bind(
        priceText: String?,
        currencyText: String?,
        priceStyle: Style?,
        currencyStyle: Style?,
        position: PriceFormatResult.CurrencySymbolPosition?
    ) {
        this.priceText = priceText
        this.currencyText = currencyText
        this.priceStyle = priceStyle
        this.currencyStyle = currencyStyle
        this.currencyPosition = position
    }

    fun bindPrice(
        price: Price?,
        priceStyle: Style,
        currencyStyle: Style,
        viewModel: FormattedPriceItem
    ) {
        // A null price hides the whole view and returns at once. The earlier texts, styles and
        // position stay as they were until a later bind with a price.
        if (price == null) {
            this.visibility = View.GONE
            return
        }

        // The view is made visible again because an earlier null price may have hidden it.
        this.visibility = View.VISIBLE
        bind(
            viewModel.getFormattedAmount(price),
            viewModel.getCurrencySymbol(price),
            priceStyle,
            currencyStyle,
            viewModel.getCurrencySymbolPosition(price)
        )
    }

    // Setup function
    private fun setupViews() {
    }

    private fun setupListeners() {
    }

    // Hides the currency when its position is not known, otherwise moves it before or after the price
    private fun setupCurrencyPositioning(position: PriceFormatResult.CurrencySymbolPosition?) {
        // Both a missing position and Unknown hide only the currency view; the price stays
        // visible.
        if (position == null || position == PriceFormatResult.CurrencySymbolPosition.Unknown) {
            currencyTextView.visibility = View.GONE
            return
        }

        // Start gives index 0, placing the symbol first. Any other known position gives 1, placing
        // it after the first remaining child. For example, Start on [price, currency] gives
        // [currency, price].
        val toPosition =
            if (position == PriceFormatResult.CurrencySymbolPosition.Start) 0 else 1
        currencyTextView.visibility = View.VISIBLE
        // A view that already has a parent cannot be added again, so the currency view is removed
        // before it is inserted at the new index.
        removeView(currencyTextView)
        addView(currencyTextView, toPosition)
    }
}
