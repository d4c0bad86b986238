package com.zallatia.dentcore.util

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.AfterburnerAction

/**
 * Is used to determine if an [AfterburnerAction] has valid values.
 * `Result.Valid` is returned when validation was successful otherwise one of other possible values of [Result] is returned
 */
object AfterburnerValidator {

    /**
     * The current amount in the afterburner
     *
     * @return The amount DENT in the afterburner, or 0 (zero) if there is no afterburner status
     */
    private val afterburnerAmount: Double?
        get() {
            // Gives 0.0 without a status, but may still be null if the status has no amount.
            val afterburner = APIManager.afterburnerStatus

            // No afterburner status available
            if (afterburner == null) return 0.0

            return afterburner.amount
        }

    /**
     * Validates that the value of the [AfterburnerAction] can produce a valid/allowed new afterburner amount.
     * Valid values will return `Valid`
     *
     * @param action the [AfterburnerAction] to validate
     * @param amount amount which should be deposited/withdrawn from the afterburner
     *
     * @return The validation result, `Valid` or one of the other values of [Result]
     */
    fun validateAction(action: AfterburnerAction, amount: Double): Result {
        return when (action) {
            AfterburnerAction.None -> Result.Invalid
            // Withdrawal and Cancel are checked by magnitude, so -50 is validated as 50. Deposit
            // uses the signed value.
            AfterburnerAction.Withdrawal, AfterburnerAction.Cancel -> validateWithdrawalAction(Math.abs(amount))
            AfterburnerAction.Deposit -> validateDepositAction(amount)
        }
    }

    fun validateDepositAction(amount: Double): Result {
        val afterburnerStatus = APIManager.afterburnerStatus
        val depositSettings = afterburnerStatus?.depositSettings
        // Minimum and maximum apply to the resulting total, not the deposit. Example: 100 held,
        // deposit 50, maximum 120 gives 150, which is above maximum.
        val totalAfterburnerAmount = (afterburnerAmount ?: 0.0) + amount

        if (depositSettings == null || !depositSettings.enabled) return Result.DepositDisabled

        if (totalAfterburnerAmount < (depositSettings.minimum ?: 0.0)) return Result.DepositAmountBelowMinimum

        val afterburnerMax = depositSettings.maximum ?: Double.MAX_VALUE
        if (totalAfterburnerAmount > afterburnerMax) return Result.DepositAmountAboveMaximum

        // Checked after the range checks, so a range error takes precedence over insufficient
        // funds.
        val balance = APIManager.accountBalance?.amount ?: 0.0
        if (amount > balance) {
            return Result.DepositNotEnoughDents
        }


        return Result.Valid
    }

    fun validateWithdrawalAction(amount: Double): Result {
        val afterburnerStatus = APIManager.afterburnerStatus ?: return Result.Invalid

        val withdrawalSettings = afterburnerStatus.withdrawalSettings
        // A missing maximum counts as 0, so any positive amount is above maximum.
        val afterburnerMax = withdrawalSettings?.maximum ?: 0.0
        val balance = afterburnerAmount ?: 0.0
        val remainder = balance - amount

        if (withdrawalSettings == null || !withdrawalSettings.enabled) return Result.WithdrawalDisabled

        // Both limits at zero mean locked. This is checked before the maximum, so it wins over
        // WithdrawalAmountAboveMaximum.
        if (withdrawalSettings.minimum == 0.0 && withdrawalSettings.maximum == 0.0) return Result.WithdrawalLocked

        if (amount > afterburnerMax) return Result.WithdrawalAmountAboveMaximum

        // withdrawing everything is allowed when the balance equals the afterburner max
        if (remainder == 0.0 && balance == afterburnerMax) return Result.Valid

        val afterburnerMin = withdrawalSettings.minimum ?: 0.0
        // The minimum limits what stays behind, not the amount withdrawn.
        if (remainder < afterburnerMin) return Result.WithdrawalAmountBelowMinimum // remainder is below minimum, so we can't withdraw

        // Checked last, so a zero amount whose remainder is below the minimum reports below
        // minimum instead.
        if (amount == 0.0) return Result.WithdrawalAmountDidNotChange

        return Result.Valid
    }

    enum class Result {
        Valid,
        Invalid,

        DepositDisabled,
        DepositAmountBelowMinimum,
        DepositAmountAboveMaximum,
        DepositNotEnoughDents,

        WithdrawalDisabled,
        WithdrawalLocked,
        WithdrawalAmountBelowMinimum,
        WithdrawalAmountAboveMaximum,
        WithdrawalAmountDidNotChange
    }
}
