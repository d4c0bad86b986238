package app.balance

import com.zallatia.dentcore.model.AfterburnerAction
import app.balance.AfterburnerValidator.AfterburnerResult.*
import app.core.DentRepository
import kotlin.math.abs

object AfterburnerValidator{

    enum class AfterburnerResult{
        Valid, Invalid,
        DepositDisabled, DepositAmountBelowMinimum, DepositAmountAboveMaximum, DepositNotEnoughDents,
        WithdrawalDisabled, WithdrawalLocked, WithdrawalAmountBelowMinimum, WithdrawalAmountAboveMaximum,
        WithdrawalAmountDidNotChange
    }

    /**
     * Will return the current balance of the afterburner, or 0.0 if the afterburner status
     * is not defined.
     */
    private fun currentBalance(): Double? {
        val status = DentRepository.afterburnerStatus
        // status.amount may itself be null, so the result stays nullable despite the 0.0 fallback.
        return if (status != null) status.amount else 0.0
    }


    fun validate(action: AfterburnerAction, amount: Double): AfterburnerResult {
        val result = when (action) {
            AfterburnerAction.Deposit ->    validateDeposit(amount)
            // Withdrawal and Cancel check the magnitude, so a negative amount behaves like its
            // positive value.
            AfterburnerAction.Withdrawal -> validateWithdrawal(abs(amount))
            AfterburnerAction.Cancel ->     validateWithdrawal(abs(amount))
            AfterburnerAction.None ->       AfterburnerResult.Invalid
        }
        return result
    }

    /**
     * Will validate the given deposit amount.
     *
     * @param amount Amount of dents to deposit.
     *
     * @return AfterburnerResult.Valid if the afterburner status will allow the deposit and the deposit
     * amount is allowed within the minimum an maximum amounts.
     * DepositDisabled: Deposit is disabled or not defined in the afterburner status.
     * DepositAmountBelowMinimum: New balance will be below the minimum afterburner balance.
     * DepositAmountAboveMaximum: New balance will be above the maximum afterburner balance.
     * DepositNotEnoughDents: The deposit amount is more than the available dents.
     */
    fun validateDeposit(amount: Double): AfterburnerResult {
        val status = DentRepository.afterburnerStatus
        val depositSettings = status?.depositSettings
        val balance = currentBalance()
        // The limits apply to the balance after the deposit. E.g. balance 100, deposit 50 and
        // minimum 200 gives DepositAmountBelowMinimum.
        val newBalance = (balance ?: 0.0) + amount

        // Checked in order, so Disabled wins over the range errors and the dent check runs last. A
        // missing token amount counts as 0.
        when {
            depositSettings == null ||
            !depositSettings.enabled -> {
                return DepositDisabled
            }
            newBalance < (depositSettings.minimum ?: 0.0) -> {
                return DepositAmountBelowMinimum
            }
            // With no maximum there is no upper bound.
            newBalance > (depositSettings.maximum ?: Double.MAX_VALUE) -> {
                return DepositAmountAboveMaximum
            }
            amount > (DentRepository.dentToken?.amount ?: 0.0) -> {
                return DepositNotEnoughDents
            }
        }
        return Valid

    }

    /**
     * Validates a withdrawal amount.
     *
     * @param amount Withdrawal amount.
     *
     * @return [AfterburnerResult.Valid] the **amount** is valid and the afterburnerStatus allows
     * withdrawals.
     * [AfterburnerResult.Invalid] The afterburner status is not defined.
     * [AfterburnerResult.WithdrawalDisabled] Withdrawals are disabled.
     * [AfterburnerResult.WithdrawalLocked] Min and max are both 0.
     * [AfterburnerResult.WithdrawalAmountAboveMaximum] The amount is > max.
     * [AfterburnerResult.WithdrawalAmountDidNotChange] The amount is 0.
     * [AfterburnerResult.WithdrawalAmountBelowMinimum] The resulting afterburner balance will be less than the minimum value.
     */
    fun validateWithdrawal(amount: Double): AfterburnerResult {
        val status = DentRepository.afterburnerStatus ?: return AfterburnerResult.Invalid
        val withdrawalSettings = status.withdrawalSettings
        // A missing maximum becomes 0, so any positive amount fails the maximum check.
        val maximum = withdrawalSettings?.maximum ?: 0.0
        val balance = currentBalance() ?: 0.0
        val newBalance = balance - amount

        when {
            withdrawalSettings == null ||
            !withdrawalSettings.enabled -> {
                return WithdrawalDisabled
            }
            // Locked only when both are exactly 0.0; a null minimum does not lock.
            withdrawalSettings.minimum == 0.0 &&
            withdrawalSettings.maximum == 0.0 -> {
                return WithdrawalLocked
            }
            // The maximum caps the amount withdrawn, while the minimum applies to the balance left
            // afterwards.
            amount > maximum -> {
                return WithdrawalAmountAboveMaximum
            }
            // Taking out the whole balance is allowed before the minimum check when it equals the
            // maximum. E.g. balance 500, maximum 500 and amount 500 is Valid even with minimum
            // 100.
            balance == maximum
            && newBalance == 0.0  -> {
                return Valid
            }
            newBalance < (withdrawalSettings.minimum ?: 0.0) -> {
                return WithdrawalAmountBelowMinimum
            }
            // Comes after the minimum check, so 0 with a balance already under the minimum reports
            // WithdrawalAmountBelowMinimum.
            amount == 0.0 -> {
                return WithdrawalAmountDidNotChange
            }
        }
        return Valid
    }
}
