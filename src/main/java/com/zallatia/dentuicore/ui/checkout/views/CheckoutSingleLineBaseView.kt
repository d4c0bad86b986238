package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentuicore.databinding.ViewCheckoutSingleLineBinding
import com.zallatia.dentuicore.model.style.Appearance
import app.checkout.model.SingleLinePriceItem
import com.zallatia.dentuicore.ui.views.DentTextView

/**
 * CheckoutSingleLineBaseView
 *      base view that can be extended for the various layout types that follow it
 */
 abstract class CheckoutSingleLineBaseView : ConstraintLayout {

    // region properties
    private var titleText: String? = null
    /**
     * Assigned in both constructors before postLayoutInitialize runs, because every view getter
     * below reads it and a lateinit read before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewCheckoutSingleLineBinding
    /**
     * These getters go through the binding on each access rather than caching a view, so they are
     * only usable after inflation.
     */
    private val backgroundContainer: ConstraintLayout
        get() = binding.backgroundContainer
    private val checkoutPriceView: CheckoutPriceView
        get() = binding.checkoutPriceView
    private val titleTextView: DentTextView
        get() = binding.titleTextView
    private val titleStyle = Appearance.caption.combine(
            foregroundColor = DentStateSet(textColor)
    )
    private val priceStyle = Appearance.number2.combine(
            foregroundColor = DentStateSet(textColor)
    )
    private val currencyStyle = Appearance.body1.combine(
            foregroundColor = DentStateSet(textColor)
    )
    // endregion

    // region inits
    /**
     * constructors
     */
    constructor(context: Context) : super(context) {
        // The layout is inflated straight into this view before anything touches the child views;
        // setupControls depends on that order.
        binding = ViewCheckoutSingleLineBinding.inflate(LayoutInflater.from(context), this)
        postLayoutInitialize()
    }

    /**
     * Mirrors the single-argument constructor so views created from XML get the same inflation and
     * setup.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewCheckoutSingleLineBinding.inflate(LayoutInflater.from(context), this)
        postLayoutInitialize()
    }

    /**
     *  to organize the view better we will initialize 1 time after the initialization of the 2.
     *  1) super constructor
     *  2) ViewBinding initialization
     *
     *  once complete we can bind the views and set up the controls
     */
    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }
    // endregion

    // region private helpers
    /**
     * bindViews
     */
    private fun bindViews() {

    }

    /**
     * setupControls
     */
    private fun setupControls() {
        // The background is applied once, during construction; a later change to
        // backgroundResource does not repaint it.
        backgroundContainer.background = ContextCompat.getDrawable(context, backgroundResource)
    }

    /**
     * variables that require child implementation for the layouts and painting
     */
    @get:DrawableRes
    abstract val backgroundResource: Int
    /**
     * Used for the title, price and currency styles alike, so all three text parts share one
     * colour.
     */
    abstract val textColor: DentColor
    // endregion

    // region publics
    /**
     * setupWithViewModel
     *    paints the title and the price of the given view model
     *
     *  @param viewModel: [SingleLinePriceItem] the view model to show
     */
    fun setupWithViewModel(viewModel: SingleLinePriceItem) {
        titleText = viewModel.title2
        titleTextView.text = titleText
        titleTextView.applyStyle(titleStyle)
        // The whole view model is passed along with the price and both styles.
        checkoutPriceView.bindPrice(viewModel.price, priceStyle, currencyStyle, viewModel)
    }
    // endregion
}
