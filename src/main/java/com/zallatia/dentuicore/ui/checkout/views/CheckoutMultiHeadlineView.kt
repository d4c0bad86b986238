/*
 * Shows a title, a description and two prices from a MultiHeadlineItem. The two text properties
 * push their values into their text views through setters. Each price goes to its own
 * CheckoutPriceView together with a price style and a currency style. The item itself is also
 * handed over, and it formats the amount, symbol and symbol position. The styles are built once,
 * when the view is created, from shared theme styles.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout.model.MultiHeadlineItem
import com.zallatia.dentapp.R
import app.style.ThemeStyles
import com.zallatia.dentuicore.databinding.ViewCheckoutMultiHeadlineBinding
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.CaptionTextView

class CheckoutMultiHeadlineView : ConstraintLayout {

    private var binding = ViewCheckoutMultiHeadlineBinding.inflate(LayoutInflater.from(context), this)
    private val primaryCheckoutPriceView: CheckoutPriceView get() = binding.primaryCheckoutPriceView
    private val secondaryCheckoutPriceView: CheckoutPriceView get() = binding.secondaryCheckoutPriceView
    private val titleTextView: DentTextView get() = binding.titleTextView
    private val descriptionTextView: CaptionTextView get() = binding.bodyTextView

    // Styling
    private val primaryPriceStyle: Style = ThemeStyles.number2Style
    /**
     * The Body1 theme style is combined with a gray_secondary color state set; the two nulls are
     * passed as given to combine.
     */
    private val primaryCurrencyStyle: Style = ThemeStyles.body1Style.combine(
        null, null,
        DentStateSet(DentColor(R.color.gray_secondary))
    )
    /**
     * The secondary price and secondary currency use the same caption style with gray_secondary.
     * This makes the second price look uniform and smaller than the first.
     */
    private val secondaryPriceStyle: Style = ThemeStyles.captionStyle.combine(
        null, null,
        DentStateSet(DentColor(R.color.gray_secondary))
    )
    private val secondaryCurrencyStyle: Style = ThemeStyles.captionStyle.combine(
        null, null,
        DentStateSet(DentColor(R.color.gray_secondary))
    )

    // Internal states
    private var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    private var descriptionText: String? = null
        set(value) {
            field = value
            descriptionTextView.text = value
        }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        setupViews()
        setupListeners()
    }

    // Apply the properties using the view model
    fun setupWithViewModel(viewModel: MultiHeadlineItem) {
        // Title and description are assigned before the prices. Their setters write straight into
        // the text views.
        this.titleText = viewModel.title
        this.descriptionText = viewModel.description

        // The item is passed as the formatter, so MultiHeadlineItem must be a FormattedPriceItem.
        // A null primary price hides this price view.
        primaryCheckoutPriceView.bindPrice(
            viewModel.primaryPrice,
            this.primaryPriceStyle,
            this.primaryCurrencyStyle,
            viewModel
        )
        // The secondary price is bound the same way with the caption styles. A null secondary
        // price hides only this second view.
        secondaryCheckoutPriceView.bindPrice(
            viewModel.secondaryPrice,
            this.secondaryPriceStyle,
            this.secondaryCurrencyStyle,
            viewModel
        )
    }

    // Setup function
    private fun setupViews() {
    }

    private fun setupListeners() {
    }
}
