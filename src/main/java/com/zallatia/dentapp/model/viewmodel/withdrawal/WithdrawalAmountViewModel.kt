/*
 * Validates an entered withdrawal amount against server limits and exposes the formatted amount,
 * fee, receive-amount text and continue-button state to a listener. Setting amount reformats it
 * and schedules a check 500 ms later, cancelling any pending one, so only the last value in a
 * burst of edits reaches WithdrawalManager. The response callback writes into the shared fields
 * and notifies the listener. The validity and loading setters each re-evaluate the continue
 * button.
 */
package com.zallatia.dentapp.model.viewmodel.withdrawal

import app.balance.PriceFormatter
import log.logError
import app.withdrawal2.WithdrawalManager

import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.IsAmountWithinWithdrawalLimitResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetails
import com.zallatia.dentcore.network.base.ResponseErrorInfo

import java.util.Timer
import java.util.TimerTask

class WithdrawalAmountViewModel {
    var amount: Double = 0.0
        get() = field
        set(value) {
            field = (value)
            formattedAmount = formattedAmount(value)
            checkAmountIsValid(value)
        }

    var isValidAmount: Boolean = false
        set(value) {
            field = value
            updateContinueButtonDisabled()
        }

    var invalidAmountHintDescription: String? = null

    var isLoadingValidation: Boolean = false
        set(value) {
            field = value
            updateContinueButtonDisabled()
            listener?.updateLoadingSpinnerVisibility()
        }

    var withdrawalDetails: WithdrawalDetails? = null
    var formattedAmount: String = "0"
    var currencyName: String = "DENT"
    var wallet: Wallet? = null
    var error: ResponseErrorInfo? = null

    /**
     * Assigning a listener immediately pushes the current button state to it.
     */
    var listener: Listener? = null
        set(value) {
            field = value
            value?.changeContinueButtonDisabled()
        }

    /**
     * The pending task and its timer; both are replaced whenever a new amount arrives.
     */
    private var delayTimer: TimerTask? = null
    private var timer: Timer? = null

    private fun checkAmountIsValid(amount: Double) {
        // Loading is raised before the delay, so the continue button stays disabled until a
        // response is handled.
        isLoadingValidation = true
        reset()
        delayTimer?.cancel()
        timer?.cancel()

        val newTimer = Timer()
        delayTimer = object : TimerTask() {
            override fun run() {
                // Each timer runs a single task, so it is cancelled once that task fires.
                newTimer.cancel()
                // The request starts on the timer's background thread, not the caller's.
                executeAmountIsValidRequest(amount)
            }
        }

        timer = newTimer
        newTimer.schedule(delayTimer, 500L)
    }

    private fun executeAmountIsValidRequest(amount: Double) {
        reset()
        WithdrawalManager.isAmountWithinWithdrawalLimit(
            amount,
            wallet = wallet
        ) { res ->
            val withdrawalLimitResult = res as? IsAmountWithinWithdrawalLimitResult
            val errorResult = res as? ErrorResult
            if (withdrawalLimitResult != null) {
                val amountWithinLimits = withdrawalLimitResult.value
                if (!amountWithinLimits.withinLimits) {
                    isLoadingValidation = false
                    isValidAmount = false
                    invalidAmountHintDescription = amountWithinLimits.reason
                    return@isAmountWithinWithdrawalLimit
                }
                // A missing details object or total ends the callback early and skips the UI
                // refresh at the end.
                val details = amountWithinLimits.details ?: run {
                    logError("no amount returned from server")
                    return@isAmountWithinWithdrawalLimit
                }

                val totalPrice = details.total() ?: run {
                    logError("no amount returned from server")
                    return@isAmountWithinWithdrawalLimit
                }

                // A response whose total differs from the amount now entered is ignored. For
                // example, a reply for 100 that arrives after the user typed 150 changes nothing.
                if (this@WithdrawalAmountViewModel.amount != totalPrice.amount) return@isAmountWithinWithdrawalLimit

                isValidAmount = amountWithinLimits.withinLimits
                isLoadingValidation = false
                withdrawalDetails = amountWithinLimits.details
                invalidAmountHintDescription = null
            } else if (errorResult != null) {
                error = errorResult.value
                isLoadingValidation = false
                listener?.handleError(error)
            }
            listener?.updateAmountUI()
        }
    }

    /**
     * Clears the previous hint and details and redraws, so old fees are not shown while a new
     * check runs.
     */
    private fun reset() {
        invalidAmountHintDescription = null
        withdrawalDetails = null
        listener?.updateAmountUI()
    }

    fun formattedAmount(amount: Double): String {
        return PriceFormatter
            .formatToken(DentToken(amount))
            ?.formattedAmount ?: ""
    }

    /**
     * A zero price in the current currency, used when no details are known. Being lazy, it takes
     * currencyName from its first use.
     */
    private val pricePlaceholder by lazy { Price(0.0, currencyName, 0) }

    fun getFeesDescription(): String {
        val fee: Price = withdrawalDetails?.fee() ?: pricePlaceholder
        return PriceFormatter.formatPrice(fee)?.result ?: ""
    }

    fun getWalletReceiveAmountDescription(): String {
        val amount: Price = withdrawalDetails?.amount() ?: pricePlaceholder
        return PriceFormatter.formatPrice(amount)?.result ?: ""
    }

    /**
     * Null input is ignored, leaving the amount and any running check unchanged.
     */
    fun updateAmount(amount: Double?) {
        amount?.let {
            this.amount = it
        }
    }

    private fun updateContinueButtonDisabled() {
        listener?.changeContinueButtonDisabled()
    }

    /**
     * Starts out disabled because isValidAmount begins false. It stays disabled while a check runs
     * or after an invalid result.
     */
    fun isContinueButtonDisabled() = !isValidAmount || isLoadingValidation

    interface Listener {
        fun updateAmountUI()
        fun handleError(it: ResponseErrorInfo?)
        fun changeContinueButtonDisabled()
        fun updateLoadingSpinnerVisibility()
    }

    companion object {
        /**
         * Sample instance with an amount and hint set. Setting amount here also schedules a real
         * validation request.
         */
        fun exampleImplementationWithError(): WithdrawalAmountViewModel {
            val viewModel = WithdrawalAmountViewModel()
            viewModel.amount = 50_900.0
            viewModel.invalidAmountHintDescription = "Placeholder messages from multiple validations on the server."
            return viewModel
        }
    }
}
