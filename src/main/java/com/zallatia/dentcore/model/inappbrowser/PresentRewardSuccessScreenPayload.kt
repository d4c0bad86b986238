/*
 * Holds one RewardItem.Reward from JSON; unknown fields are skipped, and a missing reward stays
 * null.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.zallatia.dentcore.model.rewards.RewardItem
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PresentRewardSuccessScreenPayload {
    var reward: RewardItem.Reward? = null
}
