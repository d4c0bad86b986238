/*
 * Holds the state of a package sale in progress: the current PackageSale, the selected lot, the
 * chosen total price and a list of price steps. Amounts and lot sizes come from the sale's
 * remaining lot size through PackageSaleFormatter. Price items are built from the sale's price
 * recommendation for the selected lot. The setters chain together: setPackageSale and
 * setSelectedLot both clear the total price, and setTotalPrice rebuilds the price list to look up
 * the matching single price. As a result, the cached price list follows the current sale and lot
 * after any of these calls.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import app.balance.PriceFormatter
import app.balance.PriceTextFormatter
import app.support.PackageSaleFormatter
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Amount
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.RoundingOption
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.price.Price

// Represents data connected with progress of selling process - selected lot size, change of price through selected lot etc.
class PackageTradingSaleProgressData {
    private var packageSale: PackageSale? = null
    private var lotSizeOverride: Double? = null
    private var selectedLot: Double? = null
    private var selectedPrice: Double? = null
    private var totalPrice: Double? = null
    /**
     * Written only by buildPriceItems; getPriceItemIndex and getPriceAtIndex read whatever list
     * that call last stored.
     */
    private var priceItems: List<PackageTradingPriceItem>? = null

    /**
     * Yields the chosen total only while the V3 marketplace feature is enabled, otherwise null.
     */
    fun getDisplayTotalPrice(): Double? {
        return getMarketplaceTotalPrice()
    }

    /**
     * Rebuilds the price list for the selected lot and returns the single price of the first item
     * whose total exactly equals the given total, or null if none does.
     */
    fun findSelectedPrice(totalPrice: Double?): Double? {
        return getPriceItems().find { it.totalPrice == totalPrice }?.singlePrice
    }

    fun getMaxLotAmount(): Double? {
        val lotSize = getLotSizeRemaining() ?: return null
        return getAmountForLot(lotSize)
    }

    /**
     * Null when either the sale or the amount is missing; for example, a max of 10.0 and an amount
     * of 4.0 give 6.0.
     */
    fun getRemainingAmount(amount: Double?): Double? {
        val maxAmount = getMaxLotAmount() ?: return null
        amount ?: return null
        return maxAmount - amount
    }

    fun getRemainingAmountText(amount: Double?): String? {
        val remainingAmount = getRemainingAmount(amount) ?: return null
        return PackageSaleFormatter.formatSize(remainingAmount, getCurrencyUnit() ?: "")
    }

    fun getAmountForLot(lotSize: Double?): Double? {
        lotSize ?: return null
        return PackageSaleFormatter.lotPrice(packageSale, lotSize)
    }

    /**
     * Lot sizes are truncated before comparing, so with 3.5 lots remaining (max 3), a lot size of
     * 2.7 gives index 1, 3.0 gives 2, 4.0 gives null, and null or anything below 1 gives null.
     */
    fun getLotIndex(lotSize: Double?): Int? {
        val currentRoundedLotSize = (lotSize ?: 0.0).toInt()
        val maxRoundedLotSize = (getLotSizeRemaining() ?: 0.0).toInt()
        val index = currentRoundedLotSize - 1
        if (index < 0 || index >= maxRoundedLotSize) {
            return null
        }

        return index
    }

    fun getAmountItems(): List<PackageTradingAmountItem> {
        val list = mutableListOf<PackageTradingAmountItem>()
        val unit = getCurrencyUnit()
        var index = 0
        // Stops at the first index with no lot or no amount, so items are always contiguous
        // starting from lot 1.
        while (true) {
            val lotSize = getLotAtIndex(index) ?: break
            val amount = getAmountForLot(lotSize) ?: break
            val amountText = PriceFormatter.formatAmount(amount) ?: amount.toString()
            list.add(PackageTradingAmountItem(lotSize, amount, amountText, PackageSaleFormatter.formatSize(amount, unit)))
            index++
        }
        return list
    }

    fun getRecommendedPriceForLot(): Double? {
        val selectedLot = selectedLot ?: return null
        val packageSale = packageSale ?: return null
        val recommendation = packageSale.priceRecommendation ?: return null
        // The recommended total is the default single price times the lot; it is mapped to the
        // price step whose range contains it, falling back to the first step.
        val priceItemIndex = getPriceItemIndex(recommendation.defaultPrice * selectedLot)
        return getPriceAtIndex(priceItemIndex ?: 0)
    }

    fun getRoundedRecommendedPrice(): Double? {
        val price = getRecommendedPriceForLot() ?: return null
        val rounding = packageSale?.priceRounding
        return if (rounding != null) PriceFormatter.round(price, rounding) else price
    }

    private fun formatDentCoin(amount: Double, context: Context = DentApplication.appContext()): String {
        val unit = context.getString(R.string.token_offers_dent_coin_unit)
        return PriceFormatter.formatCrypto(amount, unit, 8, 0, true, null)?.result ?: ""
    }

    fun getRecommendedPriceLabel(): String {
        val roundedRecommendedPrice = getRoundedRecommendedPrice() ?: return ""
        val roundedRecommendedPriceText = formatDentCoin(roundedRecommendedPrice)
        return CoreProvider.AppContext().getString(R.string.package_trading_set_price_recommended_label).replace("#price-placeholder", roundedRecommendedPriceText)
    }

    /**
     * Finds the step whose total exactly matches, or whose total is at or below the price while
     * the next total is above it: with totals 10, 20, 30, a price of 25 gives 1 and 30 gives 2,
     * while 5 or 35 give null.
     */
    fun getPriceItemIndex(price: Double?): Int? {
        if (priceItems == null || price == null) {
            return null
        }

        priceItems?.forEachIndexed { index, item ->
            if (item.totalPrice == price) {
                return index
            } else if (index + 1 in (priceItems?.indices ?: IntRange.EMPTY)) {
                priceItems?.let {
                    val nextItem = it[index + 1]
                    if (price >= item.totalPrice && price < nextItem.totalPrice) {
                        return index
                    }
                }
            }
        }

        return null
    }

    /**
     * Returns false and changes nothing when the new sale is equal to the current one.
     */
    fun updatePackageSale(packageSale: PackageSale): Boolean {
        if (packageSale == this.packageSale) {
            return false
        }

        setPackageSale(packageSale)
        lotSizeOverride = null
        setTotalPrice(null)

        // Selects one lot if the sale yields an amount for it; otherwise it selects zero.
        if (getAmountForLot(1.0) != null) {
            setSelectedLot(1.0)
        } else {
            setSelectedLot(0.0)
        }

        return true
    }

    fun setSelectedLot(value: Double?) {
        // Selecting the same lot again keeps the current total price.
        if (selectedLot == value) {
            return
        }

        selectedLot = value
        setTotalPrice(null)
    }

    fun setTotalPrice(value: Double?) {
        totalPrice = value
        selectedPrice = findSelectedPrice(value)
    }

    /**
     * The last index returns the exact remaining size instead of a whole number: if 3.5 remaining
     * rounds to 4, indices 0 to 2 give 1.0, 2.0 and 3.0, index 3 gives 3.5, and index 4 gives
     * null.
     */
    fun getLotAtIndex(index: Int): Double? {
        val lotSizeRemaining = getLotSizeRemaining() ?: return null
        val maxRoundedLotSizeRemaining = PriceFormatter.round(lotSizeRemaining, RoundingOption.Up).toInt()
        val lotSize = index + 1
        if (lotSize == 0 || lotSize > maxRoundedLotSizeRemaining) {
            return null
        }

        return if (lotSize == maxRoundedLotSizeRemaining) {
            lotSizeRemaining
        } else {
            lotSize.toDouble()
        }
    }

    fun getPriceAtIndex(index: Int): Double? {
        val price = priceItems.orEmpty().getOrNull(index)
        return price?.totalPrice
    }

    fun getPriceItems(): List<PackageTradingPriceItem> {
        return buildPriceItems(selectedLot)
    }

    /**
     * Returns an empty list when the sale, its recommendation or the lot is missing, and in that
     * case the cache is left unchanged.
     */
    fun buildPriceItems(lot: Double?): List<PackageTradingPriceItem> {
        val priceItemsList = mutableListOf<PackageTradingPriceItem>()
        val packageSale = packageSale ?: return priceItemsList
        val priceRecommendation = packageSale.priceRecommendation ?: return priceItemsList
        val lot = lot ?: return priceItemsList
        val currencyTemplate = Price()
        currencyTemplate.currencyCode = "DENT"
        currencyTemplate.type = Currency.CurrencyType.CRYPTO_CURRENCY
        val minPrice = priceRecommendation.minimumPrice
        val maxPrice = priceRecommendation.maximumPrice
        val steps = priceRecommendation.allowedPriceSteps

        var itemSinglePrice = minPrice
        var index = 0.0
        // Steps up from the minimum single price by the allowed step and clamps at the maximum, so
        // the last item always holds the maximum. For example, min 1, max 2, step 0.5 and lot 3
        // give singles 1, 1.5, 2 and totals 3, 4.5, 6, before rounding.
        do {
            if (index > 0.0) {
                itemSinglePrice += steps
            }

            if (itemSinglePrice > maxPrice) {
                itemSinglePrice = maxPrice
            }

            val priceRounding = packageSale.priceRounding
            itemSinglePrice = PriceFormatter.round(itemSinglePrice, priceRounding, 8)

            // The total is rounded separately after multiplying by the lot, so it is not simply
            // the sum of rounded single prices.
            val itemTotalPrice = PriceFormatter.round(itemSinglePrice * lot, priceRounding, 8)
            currencyTemplate.amount = itemTotalPrice
            val itemTotalPriceText = PriceTextFormatter.formatPriceText(currencyTemplate, 0, 0, false, true)
            currencyTemplate.amount = itemSinglePrice
            val itemSinglePriceText = PriceTextFormatter.formatPriceText(currencyTemplate, 0, 0, true, true)

            priceItemsList.add(PackageTradingPriceItem(index, itemTotalPrice, itemSinglePrice, itemTotalPriceText, itemSinglePriceText))
            index += 1
        } while (itemSinglePrice < maxPrice)
        // Every successful build replaces the cached list used by index lookups.
        priceItems = priceItemsList

        return priceItemsList
    }

    fun getLotSizeRemaining(): Double? {
        return packageSale?.lotSizeRemaining
    }

    fun getAmountForSelectedLot(): Amount? {
        return packageSale?.amountForLot(selectedLot)
    }

    fun getSelectedAmountValue(): Double? {
        return getAmountForSelectedLot()?.value
    }

    fun getCurrencyUnit(): String? {
        return PackageSaleFormatter.unitLabel(packageSale)
    }

    fun getSelectedLot(): Double? {
        return selectedLot
    }

    fun getPackageSale(): PackageSale? {
        return packageSale
    }

    fun setPackageSale(value: PackageSale?) {
        packageSale = value
        setTotalPrice(null)
    }

    fun getSelectedPrice(): Double? {
        return selectedPrice
    }

    fun getTotalPrice(): Double? {
        return totalPrice
    }

    private fun getMarketplaceTotalPrice(): Double? {
        val featureType = PackageTradingSaleUtil.getEnabledFeatureType() ?: return null
        return when (featureType) {
            FeatureAvailabilityType.MarketplaceSectionVersion3 -> getTotalPrice()
            else -> null
        }
    }
}
