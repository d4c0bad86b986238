package com.zallatia.dentcore.model.rewards

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer to a claim of kickback rewards: how many were claimed and what they paid out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ClaimRewardsDetail {
    var success: Boolean = false
    var count: Int? = null
    var amount: Double? = null
    var unit: String? = null
}
