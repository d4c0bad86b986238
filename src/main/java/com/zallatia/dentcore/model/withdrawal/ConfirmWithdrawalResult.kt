/*
 * Success result whose value is a WithdrawalResult.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult

class ConfirmWithdrawalResult(value: WithdrawalResult) : SuccessResult<WithdrawalResult>(value)
