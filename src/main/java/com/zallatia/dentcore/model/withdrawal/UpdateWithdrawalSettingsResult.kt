/*
 * Success result whose value is the WithdrawalSettings.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult

class UpdateWithdrawalSettingsResult(value: WithdrawalSettings) : SuccessResult<WithdrawalSettings>(value)
