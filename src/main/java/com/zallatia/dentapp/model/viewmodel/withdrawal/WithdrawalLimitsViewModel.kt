/*
 * Turns a WithdrawalLimit into display texts for withdrawal balances and limits and tells a
 * listener to redraw, with no state field of its own. Values come first from
 * WithdrawalManager.cachedLimit during construction. Later values come from updateData, which asks
 * WithdrawalManager for the wallet's limits. It then either applies them, or clears the texts and
 * hands the error's ResponseErrorInfo to the listener. Because listener can only be set after
 * construction, values applied in init reach no listener and are read from the fields directly.
 */
package com.zallatia.dentapp.model.viewmodel.withdrawal

import app.balance.PriceFormatter
import app.withdrawal2.WithdrawalManager

import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.UpdateWithdrawalLimitResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalLimit
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class WithdrawalLimitsViewModel {
    interface Listener {
        fun handleWithdrawalError(error: ResponseErrorInfo)
        fun updateUI()
    }

    var listener: Listener? = null

    var priceFormat: PriceFormat? = null

    var totalBalanceText: String? = null
    var bonusBalanceText: String? = null
    var availableBalanceText: String? = null
    var dailyLimit: Double? = null
    var dailyLimitText: String? = null
    var monthlyLimitText: String? = null
    var minimumAmount: Double? = null
    var maximumAmount: Double? = null

    init {
        WithdrawalManager.cachedLimit?.let { updateScreenValues(it) }
    }

    /**
     * Clears only the text fields; the numeric amounts, dailyLimit and priceFormat keep their last
     * values.
     */
    private fun clearAllLimits() {
        totalBalanceText = null
        bonusBalanceText = null
        availableBalanceText = null
        dailyLimitText = null
        monthlyLimitText = null
        listener?.updateUI()
    }

    private fun formattedAmount(amount: Double?, priceFormat: PriceFormat?): String? {
        if (amount == null) return null
        val result = PriceFormatter.formatByType(amount, priceFormat) ?: return null
        return result.result
    }

    /**
     * This overload takes no PriceFormat and formats the amount as a DentToken; only
     * getAvailableDescription uses it.
     */
    private fun formattedAmount(amount: Double?): String? {
        amount ?: return null
        return PriceFormatter.formatToken(DentToken(amount = amount))?.formattedAmount
    }

    private fun updateScreenValues(limit: WithdrawalLimit) {
        priceFormat = limit.priceFormat
        totalBalanceText = formattedAmount(limit.balanceTotal, limit.priceFormat)
        bonusBalanceText = formattedAmount(limit.balanceNonWithdrawable, limit.priceFormat)
        availableBalanceText = formattedAmount(limit.balanceWithdrawable, limit.priceFormat)
        // Holds the remaining daily amount, not the daily limit.
        dailyLimit = limit.dailyLeftToWithdraw

        val totalDailyFormatted = formattedAmount(limit.dailyLimit, limit.priceFormat)
        val leftToWithdrawFormatted = formattedAmount(limit.dailyLeftToWithdraw, limit.priceFormat)
        // Set only when both parts format; otherwise the previous text stays.
        if (totalDailyFormatted != null && leftToWithdrawFormatted != null) {
            dailyLimitText = "${leftToWithdrawFormatted}" + " / " + "${totalDailyFormatted}"
        }

        val totalMonthylFormatted = formattedAmount(limit.monthlyLimit, limit.priceFormat)
        val leftToWithdrawFormattedMonthly = formattedAmount(limit.monthlyLeftToWithdraw, limit.priceFormat)
        if (totalMonthylFormatted != null && leftToWithdrawFormattedMonthly != null) {
            monthlyLimitText = "${leftToWithdrawFormattedMonthly}" + " / " + "${totalMonthylFormatted}"
        }

        minimumAmount = limit.minimumAmount
        maximumAmount = limit.maximumAmount
        listener?.updateUI()
    }

    /**
     * When maximumAmount is null or can't be formatted, returns the bare string "0" instead of the
     * filled template.
     */
    fun getAvailableDescription(): String
    {
        val currentContext = CoreProvider.AppContext()
        val availableAmount = formattedAmount(maximumAmount) ?: return "0"
        val availableAmountStr = currentContext.getString(R.string.withdraw_available_amount_template)
        return availableAmountStr.replace("#amount-placeholder", availableAmount)
    }

    companion object {
        /**
         * Builds an instance with fixed sample texts and amounts that overwrite the fields set
         * from cachedLimit in init. priceFormat and dailyLimit keep any cached values, and no
         * listener is attached.
         */
        fun exampleImplementation(): WithdrawalLimitsViewModel {
            val model = WithdrawalLimitsViewModel()
            model.totalBalanceText = "58,000 DENT"
            model.bonusBalanceText = "6,000 DENT"
            model.availableBalanceText = "52,000 DENT"

            model.dailyLimitText = "304,296 DENT / 384,296 DENT"
            model.monthlyLimitText = "1,537,182 DENT / 1,537,182 DENT"

            model.maximumAmount = 52000.0
            model.minimumAmount = 10000.0

            return model
        }
    }

    fun updateData(wallet: Wallet?) {
        // Results of any other type are ignored, so neither the fields nor the listener change.
        WithdrawalManager.observeWithdrawalLimit(wallet) { result ->
            val successResult = result as? UpdateWithdrawalLimitResult
            val errorResult = result as? ErrorResult
            if (successResult != null) {
                updateScreenValues(successResult.value)
            } else if (errorResult != null) {
                // Texts are cleared and updateUI is called before the error reaches
                // handleWithdrawalError.
                clearAllLimits()
                listener?.handleWithdrawalError(errorResult.value)
            }
        }
    }
}
