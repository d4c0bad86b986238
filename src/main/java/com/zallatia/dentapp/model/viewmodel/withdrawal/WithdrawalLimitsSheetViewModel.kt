/*
 * Holds the formatted balance and limit texts for a withdrawal limits sheet, plus a State that
 * tells the UI whether it is loading, refreshing, displaying or showing an error. Construction
 * fills the fields from WithdrawalManager.cachedLimit when one exists. updateData then asks
 * WithdrawalManager for the limits of a wallet and applies either the result or the error. Every
 * state change goes through setState, which stores the state and calls listener.updateUI. The
 * description getters read minimumAmount and maximumAmount, so they return text only after limits
 * have been applied.
 */
package com.zallatia.dentapp.model.viewmodel.withdrawal

import app.balance.PriceFormatter
import app.core.DentRepository
import app.withdrawal2.WithdrawalManager

import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.UpdateWithdrawalLimitResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalLimit

/**
 * A listener passed to the constructor is already set when init runs, so it also receives updateUI
 * for the cached values.
 */
class WithdrawalLimitsSheetViewModel(var listener: Listener? = null) {
    interface Listener {
        fun updateUI()
    }

    var priceFormat: PriceFormat? = null

    var totalBalanceText: String? = null
    var bonusBalanceText: String? = null
    var availableBalanceText: String? = null

    /**
     * Holds the remaining daily amount (dailyLeftToWithdraw), not the daily total.
     */
    var dailyLimit: Double? = null
    var dailyLimitText: String? = null
    var monthlyLimitText: String? = null

    var minimumAmount: Double? = null
    var maximumAmount: Double? = null

    /**
     * Starts as loading; only setState changes it, so every change notifies the listener.
     */
    private var _state: State = State.loading
    val state: State
        get() = _state

    sealed class State {
        class Loading: State()
        class Refreshing: State()
        class Displaying: State()
        class Error(val errorResult: ErrorResult): State()

        /**
         * Shared instances serve the states that carry no data; Error is created for each failure
         * because it holds the ErrorResult.
         */
        companion object {
            val loading = Loading()
            val displaying = Displaying()
            val refreshing = Refreshing()
        }
    }

    init {
        WithdrawalManager.cachedLimit?.let { updateScreenValues(it) }
    }

    /**
     * Nulls only the text fields; dailyLimit, minimumAmount, maximumAmount and priceFormat keep
     * their last values, and the state becomes displaying.
     */
    private fun clearAllLimits() {
        totalBalanceText = null
        bonusBalanceText = null
        availableBalanceText = null
        dailyLimitText = null
        monthlyLimitText = null
        setState(State.displaying)
    }

    /**
     * Uses the limit's PriceFormat and returns null when the amount is null or PriceFormatter
     * gives no result.
     */
    private fun formattedAmount(amount: Double?, priceFormat: PriceFormat?): String? {
        if (amount == null) return null
        val result = PriceFormatter.formatByType(amount, priceFormat) ?: return null
        return result.result
    }

    /**
     * Formats the amount as a DentToken rather than with the limit's PriceFormat; the description
     * getters use this form.
     */
    private fun formattedAmountFor(amount: Double?): String? {
        amount ?: return null
        return PriceFormatter.formatToken(DentToken(amount = amount))?.formattedAmount
    }

    private fun setState(value: State) {
        this._state = value
        listener?.updateUI()
    }

    private fun updateScreenValues(limit: WithdrawalLimit) {
        priceFormat = limit.priceFormat
        totalBalanceText = formattedAmount(limit.balanceTotal, limit.priceFormat)
        bonusBalanceText = formattedAmount(limit.balanceNonWithdrawable, limit.priceFormat)
        availableBalanceText = formattedAmount(limit.balanceWithdrawable, limit.priceFormat)
        dailyLimit = limit.dailyLeftToWithdraw

        val totalDailyFormatted = formattedAmount(limit.dailyLimit, limit.priceFormat)
        val leftToWithdrawFormatted = formattedAmount(limit.dailyLeftToWithdraw, limit.priceFormat)
        // The text reads remaining / total, e.g. "304,296 DENT / 384,296 DENT"; if either part
        // fails to format, dailyLimitText keeps its previous value.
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
        setState(State.displaying)
    }

    /**
     * Returns the too-low message only when minimumAmount exceeds maximumAmount; e.g. min 10000
     * and max 5000 fill #currency-placeholder with 5000 formatted as a token. It returns null if
     * either amount is unset, the maximum can't be formatted, or min <= max.
     */
    fun getAmountTooLowDescription(): String? {
        val minAmount = minimumAmount ?: return null
        val maxAmount = maximumAmount ?: return null
        val formattedMaxAmount = formattedAmountFor(maxAmount) ?: return null

        return if (minAmount > maxAmount) {
            CoreProvider.AppContext().getString(R.string.withdrawal_error_amount_too_low).replace("#currency-placeholder", formattedMaxAmount)
        } else {
            null
        }
    }

    fun getAvailableDescription(): String?
    {
        // A missing or unformattable maximumAmount shows as "0" inside the template.
        var availableAmount = formattedAmountFor(maximumAmount)
        if (availableAmount == null)
             availableAmount = "0"
        val availableAmountStr = CoreProvider.AppContext().getString(R.string.withdraw_available_amount_template)
        return availableAmountStr.replace("#amount-placeholder", availableAmount)
    }
    fun updateData(wallet: Wallet?) {
        // Loading is used when nothing is cached yet, refreshing when cached values are already
        // shown.
        setState(if (WithdrawalManager.cachedLimit == null) State.loading else State.refreshing)
        WithdrawalManager.observeWithdrawalLimit(wallet) { result ->
            val successResult = result as? UpdateWithdrawalLimitResult
            val error = result as? ErrorResult
            if (successResult != null) {
                updateScreenValues(successResult.value)
            } else {
                clearAllLimits()
                if (error != null) {
                    // This is set after clearAllLimits, so the listener sees displaying, then
                    // Error, which stays the final state; the error is also passed to
                    // DentRepository.
                    setState( State.Error(error))
                    DentRepository.setError(error.value)
                }
            }
        }
    }
}
