/*
 * Abstract checkout row that inflates a single-line layout into itself and shows a title beside a
 * formatted price. Subclasses choose the title, price and currency colours and a background
 * drawable, and the three text styles are the theme's caption, number and body styles with those
 * colours applied. Each constructor inflates the binding first and then sets the background, and
 * setupWithViewModel then fills the title and hands the price to the price view.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.checkout.model.SingleLinePriceItem
import app.style.ThemeStyles
import com.zallatia.dentuicore.databinding.ViewCheckoutSingleLineBinding
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.DentTextView

abstract class CheckoutSummaryItemView : ConstraintLayout {

  private val titleStyle: Style = ThemeStyles.captionStyle.combine(
      foregroundColor = DentStateSet(titleTextColor)
  )
  private val priceStyle: Style = ThemeStyles.number2Style.combine(
      foregroundColor = DentStateSet(priceTextColor)
  )
  private val currencyStyle: Style = ThemeStyles.body1Style.combine(
      foregroundColor = DentStateSet(currencyTextColor)
  )

  /**
   * The setter also copies the value into the title view, so it only works once the binding
   * exists.
   */
  private var titleText: String? = null
    set(value) {
      field = value
      titleTextView.text = value
    }

  abstract val titleTextColor: DentColor
  abstract val priceTextColor: DentColor
  abstract val currencyTextColor: DentColor
  abstract val backgroundResource: Int

  /**
   * Assigned in both constructors before initialize runs, because every view getter below reads
   * through it.
   */
  private var binding: ViewCheckoutSingleLineBinding

  private val checkoutPriceView: CheckoutPriceView
    get() = binding.checkoutPriceView
  private val titleTextView: DentTextView
    get() = binding.titleTextView
  private val backgroundContainer: ConstraintLayout
    get() = binding.backgroundContainer

  constructor(context: Context) : super(context) {
    // Passing this as the parent attaches the inflated layout directly to this view.
    binding = ViewCheckoutSingleLineBinding.inflate(LayoutInflater.from(context), this)
    // Must follow the binding assignment, since applyBackground reaches the container through the
    // binding.
    initialize()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    binding = ViewCheckoutSingleLineBinding.inflate(LayoutInflater.from(context), this)
    initialize()
  }

  private fun initialize() {
    prepareState()
    applyBackground()
  }

  private fun prepareState() {
  }

  private fun applyBackground() {
    backgroundContainer.background = ContextCompat.getDrawable(context, backgroundResource)
  }

  fun setupWithViewModel(viewModel: SingleLinePriceItem) {
    // The title comes from the title2 field of the model.
    titleText = viewModel.title2
    titleTextView.setStyle(titleStyle)
    // run hands the price to bindPrice as this, together with both styles and the whole model.
    viewModel.price.run { checkoutPriceView.bindPrice(this, priceStyle, currencyStyle, viewModel) }
  }
}
