/*
 * Answers two questions about a reward item by reading the rewards of the current campaign in
 * DentRepository. When there are no campaign details, both answers are false.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import app.core.DentRepository
import com.zallatia.dentcore.model.rewards.RewardItem

object DailyRewardUtil {

    /**
     * True only when the item is the last entry in the list and that entry has the highest day.
     * With days [1,3,2], the last entry has day 2, so the result is false. An empty list makes
     * last() throw.
     */
    fun isFinalDailyReward(dailyRewardItem: RewardItem): Boolean {
        val rewards = DentRepository.rewardCampaignDetails?.rewards ?: return false
        val lastReward = rewards.last()
        // Null days are ranked as -1. If the entry with the highest rank has a null day, maxDay is
        // null and the result is false.
        val maxDay = rewards.maxByOrNull { it.day ?: -1 }?.day
        return if (maxDay != null) {
            lastReward.id == dailyRewardItem.id && lastReward.day == maxDay
        } else {
            false
        }
    }

    /**
     * An Available item is always next. Otherwise, any Available or Processing reward in the list
     * means no item is next. If there are none, the item is next only if it is the first
     * Subsequent reward in list order.
     */
    fun isNextDailyReward(dailyRewardItem: RewardItem): Boolean {
        if (dailyRewardItem.status == RewardItem.Status.Available) {
            return true
        }
        val rewards = DentRepository.rewardCampaignDetails?.rewards ?: return false
        if (rewards.any { it.status == RewardItem.Status.Available }) {
            return false
        }
        if (rewards.any { it.status == RewardItem.Status.Processing }) {
            return false
        }
        val nextReward = rewards.find { it.status == RewardItem.Status.Subsequent }
        return nextReward != null && dailyRewardItem.id == nextReward.id
    }
}
