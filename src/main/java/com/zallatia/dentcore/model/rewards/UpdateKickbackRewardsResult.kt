/*
 * Success result typed Any; its value's shape is not checked here.
 */
package com.zallatia.dentcore.model.rewards

import com.zallatia.dentcore.model.SuccessResult

class UpdateKickbackRewardsResult(value: Any) : SuccessResult<Any>(value)
