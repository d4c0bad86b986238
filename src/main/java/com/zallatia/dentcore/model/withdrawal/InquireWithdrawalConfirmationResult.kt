/*
 * Success result whose value is a WithdrawalConfirmation and its id.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult

class InquireWithdrawalConfirmationResult(value: WithdrawalConfirmation) : SuccessResult<WithdrawalConfirmation>(value)
