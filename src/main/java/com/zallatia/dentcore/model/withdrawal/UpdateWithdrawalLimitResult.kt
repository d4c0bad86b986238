/*
 * Success result whose value is a WithdrawalLimit.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult

class UpdateWithdrawalLimitResult(value: WithdrawalLimit) : SuccessResult<WithdrawalLimit>(value)
