/*
 * Lets the user pick a sale price from a ladder of prices that runs from the minimum to the
 * maximum in fixed steps. refreshPriceUi fills the price texts from the shared progress data,
 * rebuilds the ladder in prices and puts the slider on the selected price. Slider, minus and plus
 * events from the view come back through bindViewListener and end in selectPriceIndex, which
 * stores the chosen rung's price in the data and shows it. Until refreshPriceUi has built the
 * ladder, every lookup and step returns without changing anything.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentcore.formatters.PriceFormatter
import com.zallatia.dentapp.manager.DemoMode
import kotlin.math.pow
import kotlin.math.roundToInt

class PackageTradingSaleStepPriceFragment : PackageTradingSaleStepBaseFragment() {

    /**
     * The ladder that every slider position and step index refers to; it is empty until
     * refreshPriceUi builds it.
     */
    private var prices = emptyList<Double>()

    /**
     * Runs first in each refresh so that an early return leaves cleared texts rather than stale
     * ones; the minimum and maximum labels fall back to "0" instead of EMPTY.
     */
    private fun resetPriceViews() {
        getPriceView().run {
            lastPriceText = EMPTY
            highestPriceText = EMPTY
            lowestPriceText = EMPTY

            selectedPrice = EMPTY
            minimumPriceText = "0"
            maximumPriceText = "0"
        }
    }

    /**
     * Starts at the minimum and adds priceStep, clamping the last step to the maximum: min 0, step
     * 0.3, max 1 gives 0, 0.3, 0.6, 0.9, 1.0. Returns an empty list if either bound or the step is
     * missing.
     */
    private fun buildPriceSteps(data: PackageTradingSaleProgressData): List<Double> {
        val prices = mutableListOf<Double>()

        val minimumPrice = data.getMinimumPrice() ?: return prices
        val priceStep = data.getPriceStep() ?: return prices
        val maximumPrice = data.getMaximumPrice() ?: return prices

        var currentPrice = minimumPrice
        prices += currentPrice

        do {
            var newPrice = currentPrice + priceStep
            if (newPrice > maximumPrice) {
                newPrice = maximumPrice
            }

            // Rounding to 8 decimals after each addition stops floating-point error from building
            // up, so 0.1 + 0.2 stays 0.3 and exact matches in findPriceIndex still hit.
            currentPrice = roundPrice(newPrice, 8)

            prices += currentPrice
        } while (currentPrice < maximumPrice)

        return prices
    }

    private fun decrementPrice() {
        stepPrice(false)
    }

    /**
     * Casts the fragment's root view, so it throws if there is no view yet or the view has been
     * destroyed.
     */
    private fun getPriceView(): PackageTradingSaleStepPriceFragmentView {
        return view as PackageTradingSaleStepPriceFragmentView
    }

    /**
     * Scales the last index by the percentage: 11 rungs and 45 percent give 4.5, which rounds to
     * 5. There is no animation because only the slider handler calls this.
     */
    private fun selectPricePercent(percent: Int) {
        selectPriceIndex(
            (prices.lastIndex * (percent / 100.0f)).roundToInt(),
            false
        )
    }

    private fun incrementPrice() {
        stepPrice(true)
    }

    /**
     * Gives the index of the rung equal to price, or of the rung just below it when price lies
     * between two rungs. Returns null below the first rung, above the last rung or on an empty
     * ladder. With [210, 220, 230], 225 gives 1, 230 gives 2 and 235 gives null.
     */
    private fun findPriceIndex(price: Double): Int? {
        var lastIndex = -1
        return prices.firstNotNullOfOrNull { currentPrice ->
            lastIndex += 1

            if (currentPrice == price) {
                return@firstNotNullOfOrNull lastIndex
            }

            val nextPrice = prices.getOrNull(lastIndex + 1) ?: return@firstNotNullOfOrNull null
            if (price >= currentPrice && price < nextPrice) {
                return@firstNotNullOfOrNull lastIndex
            }

            return@firstNotNullOfOrNull null
        }
    }

    private fun roundPrice(value: Double, places: Int): Double {
        val x = 10.0.pow(places.toDouble())
        return Math.round(x * value) / x
    }

    private fun bindViewListener() {
        getPriceView().viewListener = object : PackageTradingSaleStepPriceFragmentView.Listener {
            override fun onSliderChanged(position: Int) {
                selectPricePercent(position)
            }

            override fun onMinusPressed() {
                decrementPrice()
            }

            override fun onPlusPressed() {
                incrementPrice()
            }
        }
    }

    /**
     * Plus always takes the next rung. Minus takes the previous rung only when the price sits
     * exactly on a rung; otherwise it snaps down to the rung below. With [210, 220, 230] and 225
     * selected, minus gives 220. Returns false if the move would leave the ladder.
     */
    private fun stepPrice(increment: Boolean): Boolean {
        val data = getData() ?: return false
        val price = data.getSelectedPrice() ?: return false

        val index = findPriceIndex(price) ?: return false
        val newIndex = if (increment) index + 1 else if (prices[index] == price) index - 1 else index

        return selectPriceIndex(newIndex, animate = true)
    }

    private fun animateSliderTo(idx: Int) {
        getPriceView().moveSliderTo(idx, true)
    }

    /**
     * Stores the rung's price in the shared data, then shows it. The slider is moved only when
     * asked, because slider-driven calls already sit at that position. Returns false for an index
     * outside the ladder.
     */
    private fun selectPriceIndex(idx: Int, animate: Boolean): Boolean {
        val data = getData() ?: return false
        val price = prices.getOrNull(idx) ?: return false

        data.updateSelectedPrice(price)
        showSelectedPrice(price)

        if (animate) {
            animateSliderTo(idx)
        }

        return true
    }

    private fun showSelectedPrice(price: Double) {
        getPriceView().selectedPrice = PriceFormatter.Companion.formatPrice(price)
    }

    override fun refreshPriceUi() {
        resetPriceViews()

        val context = context ?: return
        val data = getData() ?: return
        val package_ = data.getPackageSale() ?: return
        val recommendation = package_.priceRecommendation ?: return

        if (!data.isPriceEditable()) {
            return
        }

        // Seeds the selection with the recommended price only once, so later refreshes keep the
        // user's pick; if that price is null too, the refresh stops further down.
        if (data.getSelectedPrice() == null) {
            data.updateSelectedPrice(data.getRecommendedPrice())
        }

        // Demo mode overwrites the selection and the recommendation figures on every refresh,
        // before any of the values below are read.
        if (DemoMode.isEnabled()) {
            data.updateSelectedPrice(255.0)

            recommendation.lastSellingPrice = 227.0
            recommendation.lowestSellingPrice = 210.0
            recommendation.highestSellingPrice = 270.0

            recommendation.minimumPrice = 210.0
            recommendation.maximumPrice = 270.0
        }

        val selectedPrice = data.getSelectedPrice() ?: return
        val currencyUnit = getString(R.string.token_offers_dent_coin_unit)

        val lastPrice = data.getLastSellingPrice()
        val highestPrice = data.getHighestSellingPrice()
        val lowestPrice = data.getLowestSellingPrice()

        val minimumPrice = data.getMinimumPrice()
        val maximumPrice = data.getMaximumPrice()

        val minimumPriceInput = if (minimumPrice != null) PriceFormatter.Companion.formatPriceWithUnit(minimumPrice, currencyUnit, context) else EMPTY
        val maximumPriceInput = if (maximumPrice != null) PriceFormatter.Companion.formatPriceWithUnit(maximumPrice, currencyUnit, context) else EMPTY

        val lastPriceInput = if (lastPrice != null) PriceFormatter.Companion.formatPrice(lastPrice) else EMPTY
        val highestPriceInput = if (highestPrice != null) PriceFormatter.Companion.formatPrice(highestPrice) else EMPTY
        val lowestPriceInput = if (lowestPrice != null) PriceFormatter.Companion.formatPrice(lowestPrice) else EMPTY

        getPriceView().run {
            this.lastPriceText = lastPriceInput
            this.highestPriceText = highestPriceInput
            this.lowestPriceText = lowestPriceInput

            this.minimumPriceText = minimumPriceInput
            this.maximumPriceText = maximumPriceInput
        }

        showSelectedPrice(selectedPrice)

        prices = buildPriceSteps(data)
        // A selected price that lies off the ladder returns here, so the slider's range and
        // position keep their earlier values.
        val idx = findPriceIndex(selectedPrice) ?: return

        with (getPriceView()) {
            maxPriceSliderValue = if (prices.isEmpty()) 0 else prices.size - 1
            moveSliderTo(idx, animated = false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_package_trading_sale_step_price, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewListener()
    }
}
