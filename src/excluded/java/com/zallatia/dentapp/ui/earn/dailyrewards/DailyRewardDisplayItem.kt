/*
 * Adapts a core RewardItem into a display model, copying its fields one to one through
 * fromDailyRewardItem and keeping the source object as rawItem.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import com.zallatia.dentcore.model.RewardItem
import java.util.Date

/**
 * status is the only var, so it can be reassigned after construction; every other field keeps the
 * value copied from the source item.
 */
data class DailyRewardDisplayItem(
        val rawItem: RewardItem,
        val id: Int,
        val day: Int,
        var status: RewardItem.Status? = null,
        val expiryTimestamp: Date? = null,
        val availabilityTimestamp: Date? = null,
        val dayOverride: String? = null,
        val reward: RewardItem.Reward? = null,
        val assignment: RewardItem.Assignment? = null
) {
    companion object {
        fun fromDailyRewardItem(reward: RewardItem): DailyRewardDisplayItem {
            return DailyRewardDisplayItem(
                    rawItem = reward,
                    id = reward.id,
                    day = reward.day ?: 1, // Falls back to day 1 when no day is set
                    status = reward.status,
                    expiryTimestamp = reward.expiryTimestamp,
                    availabilityTimestamp = reward.availabilityTimestamp,
                    dayOverride = reward.dayOverride,
                    reward = reward.reward,
                    assignment = reward.assignment
            )
        }
    }
}
