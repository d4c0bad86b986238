/*
 * Base for checkout summary rows that show a caption and two prices, where subclasses supply only
 * a background drawable and five colors. At construction it turns those colors into text styles
 * layered on theme styles, inflates the summary layout into itself and sets the container
 * background. setupWithViewModel later fills the caption and hands each price, with its price and
 * currency styles, to one of the two price views. The styles are built once, so changing a color
 * getter's result afterwards has no effect.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.checkout.model.PricedItem
import app.style.ThemeStyles
import app.viewbinding.CheckoutSummaryBinding
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.DentTextView

abstract class CheckoutItemBaseView : ConstraintLayout {

    /**
     * Assigned in both constructors after the styles are built; the getters below throw if read
     * before that assignment.
     */
    private lateinit var binding: CheckoutSummaryBinding
    private val backgroundContainer: ConstraintLayout get() = binding.container
    private val primaryCheckoutPriceView: CheckoutPriceView get() = binding.firstPrice
    private val secondaryCheckoutPriceView: CheckoutPriceView get() = binding.secondPrice
    private val titleTextView: DentTextView get() = binding.caption

    /**
     * Drawable resource id that applyBackground resolves with ContextCompat.getDrawable and puts
     * on the inner container, not on this view itself.
     */
    abstract val backgroundResource: Int
    abstract val titleTextColor: DentColor
    abstract val primaryPriceTextColor: DentColor
    abstract val primaryCurrencyTextColor: DentColor
    abstract val secondaryPriceTextColor: DentColor
    abstract val secondaryCurrencyTextColor: DentColor

    // String

    private var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    // Styles

    private val titleStyle: Style
    private val primaryPriceStyle: Style
    private val primaryCurrencyStyle: Style
    private val secondaryPriceStyle: Style
    private val secondaryCurrencyStyle: Style

    /**
     * The abstract color getters are called here from the base constructor, before any subclass
     * initializer runs, so overrides must return values that don't depend on subclass fields.
     */
    constructor(context: Context) : super(context) {
        titleStyle = ThemeStyles.captionStyle.combine(
            foregroundColor = DentStateSet(
                titleTextColor
            )
        )
        primaryPriceStyle = ThemeStyles.number2Style.combine(
            foregroundColor = DentStateSet(
                primaryPriceTextColor
            )
        )
        primaryCurrencyStyle = ThemeStyles.body1Style.combine(
            foregroundColor = DentStateSet(primaryCurrencyTextColor)
        )
        secondaryPriceStyle = ThemeStyles.number2Style.combine(
            foregroundColor = DentStateSet(secondaryPriceTextColor)
        )
        secondaryCurrencyStyle = ThemeStyles.body1Style.combine(
            foregroundColor = DentStateSet(secondaryCurrencyTextColor)
        )
        // Inflation must come before init, because applyBackground reads binding.container.
        binding = CheckoutSummaryBinding
            .inflate(LayoutInflater.from(context), this)
        init()
    }

    /**
     * Mirrors the one-argument constructor for inflation from XML; any change to style or setup
     * order has to be made in both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        titleStyle = ThemeStyles.captionStyle.combine(
            foregroundColor = DentStateSet(
                titleTextColor
            )
        )
        primaryPriceStyle = ThemeStyles.number2Style.combine(
            foregroundColor = DentStateSet(
                primaryPriceTextColor
            )
        )
        primaryCurrencyStyle = ThemeStyles.body1Style.combine(
            foregroundColor = DentStateSet(primaryCurrencyTextColor)
        )
        secondaryPriceStyle = ThemeStyles.number2Style.combine(
            foregroundColor = DentStateSet(secondaryPriceTextColor)
        )
        secondaryCurrencyStyle = ThemeStyles.body1Style.combine(
            foregroundColor = DentStateSet(secondaryCurrencyTextColor)
        )
        binding = CheckoutSummaryBinding
            .inflate(LayoutInflater.from(context), this)
        init()
    }

    private fun init() {
        applyStyles()
        applyBackground()
    }

    /**
     * The title setter writes the text, and the style is then reapplied on every bind. Both price
     * views receive the same view model along with their own price and style pair.
     */
    fun setupWithViewModel(viewModel: PricedItem) {
        titleText = viewModel.title
        titleTextView.setStyle(titleStyle)
        primaryCheckoutPriceView.bindPrice(
            price = viewModel.primaryPrice,
            priceStyle = primaryPriceStyle,
            currencyStyle = primaryCurrencyStyle,
            viewModel = viewModel
        )
        secondaryCheckoutPriceView.bindPrice(
            price = viewModel.secondaryPrice,
            priceStyle = secondaryPriceStyle,
            currencyStyle = secondaryCurrencyStyle,
            viewModel = viewModel
        )
    }

    private fun applyStyles() {

    }

    private fun applyBackground() {
        backgroundContainer.background = ContextCompat.getDrawable(context, backgroundResource)
    }

}
