/*
 * Success result whose value is typed Any, so its shape goes unchecked.
 */
package com.zallatia.dentcore.model.rewards

import com.zallatia.dentcore.model.SuccessResult

class ClaimKickbackRewardsResult(value: Any) : SuccessResult<Any>(value)
