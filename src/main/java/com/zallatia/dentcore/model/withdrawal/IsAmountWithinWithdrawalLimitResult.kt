/*
 * Success result whose value is a WithdrawalAmountWithinLimits.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult

class IsAmountWithinWithdrawalLimitResult(value: WithdrawalAmountWithinLimits) : SuccessResult<WithdrawalAmountWithinLimits>(value)
