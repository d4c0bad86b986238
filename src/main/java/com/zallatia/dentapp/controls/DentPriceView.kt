/*
 * Shows a formatted price in a child text view and can hide itself when the text is blank.
 * bindPrice and bindPriceOrHide format through PriceFormatter into bindPriceResult, which splits
 * the result into amount, symbol and position. bindPriceText then joins these, stores the text in
 * price and applies the hide strategy. The child view is looked up in onFinishInflate, so a bind
 * made before inflation finishes updates price but not any text view.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.balance.PriceFormatter
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormatResult
import com.zallatia.dentuicore.ui.views.DentTextView

class DentPriceView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    enum class AutoHideStrategy { NoAutoHide, AutoHideUsingGone, AutoHideUsingInvisible }

    private var priceTextView: DentTextView? = null

    /**
     * Holds the last joined text, including the separating space, not the bare amount.
     */
    var price: String? = null
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun initViews() {
        findViews()
        onViewsReady()
    }

    private fun findViews() {
        priceTextView = findViewById(R.id.price_view_price_text)
    }

    private fun onViewsReady() {

    }

    //region Bind functions

    fun bindPrice(price: Price, autoHide: AutoHideStrategy) {
        bindPriceResult(PriceFormatter.formatPrice(price), autoHide)
    }

    fun bindPriceResult(priceFormatResult: PriceFormatResult?, autoHide: AutoHideStrategy) {
        var result: String? = null
        var currencySymbol: String? = null
        var outputOrder = PriceFormatResult.CurrencySymbolPosition.Unknown

        // A null result leaves amount and symbol null and the position Unknown, which
        // bindPriceText turns into a single space, blank text that an auto-hide strategy hides.
        if (priceFormatResult == null) {
            // No-op
        } else if (priceFormatResult is PriceFormatResult.Detailed) {
            result = priceFormatResult.formattedAmount
            currencySymbol = priceFormatResult.currencySymbol
            outputOrder = priceFormatResult.currencySymbolPosition
        } else {
            // Any result that is not Detailed is shown as its result string with no symbol, placed
            // like Unknown, so amount first.
            result = priceFormatResult.result
        }

        bindPriceText(result, currencySymbol, outputOrder, autoHide)
    }

    fun bindPriceText(
        priceValue: String?,
        currency: String?,
        currencySymbolPosition: PriceFormatResult.CurrencySymbolPosition,
        autoHide: AutoHideStrategy = AutoHideStrategy.NoAutoHide
    ) {
        val safeAmount = priceValue ?: ""
        val safeCurrency = currency ?: ""

        // Example: amount "9.99" with symbol "$" gives "$ 9.99" for Start and "9.99 $" for End or
        // Unknown; a missing part leaves a leading or trailing space.
        val rawText = when (currencySymbolPosition) {
            PriceFormatResult.CurrencySymbolPosition.Start -> "$safeCurrency $safeAmount"
            PriceFormatResult.CurrencySymbolPosition.End,
            PriceFormatResult.CurrencySymbolPosition.Unknown -> "$safeAmount $safeCurrency"
        }

        updatePriceText(rawText)

        applyHideStrategy(autoHide)
    }

    fun bindPriceOrHide(price: Price, useInvisibleFlag: Boolean = false) {
        // useInvisibleFlag picks INVISIBLE, which keeps the view's layout space, over GONE, which
        // removes it.
        bindPrice(price,
            if (useInvisibleFlag) AutoHideStrategy.AutoHideUsingInvisible
            else AutoHideStrategy.AutoHideUsingGone
        )
    }

    //endregion

    private fun updatePriceText(value: String) {
        price = value

        priceTextView?.text = value
    }

    private fun applyHideStrategy(hideStrategy: AutoHideStrategy) {
        val visibility = when {
            // Any non-blank text makes the view visible again, even after an earlier hide; blank
            // text under NoAutoHide keeps the current visibility.
            !price.isNullOrBlank() -> View.VISIBLE
            else -> when (hideStrategy) {
                AutoHideStrategy.NoAutoHide -> null
                AutoHideStrategy.AutoHideUsingGone -> View.GONE
                AutoHideStrategy.AutoHideUsingInvisible -> View.INVISIBLE
            }
        }

        if (visibility != null) {
            this.visibility = visibility
        }
    }

    fun setPriceTextColor(colorRes: Int) {
        // colorRes is a color resource id resolved against this view's context, not a color value.
        priceTextView?.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
    }
}
