/*
 * Wraps a RewardItem into a card model for the reward list and, through its companion, builds
 * daily or kickback cards and collapses a group of cards into one. The factories copy the item's
 * fields and default a missing day to 1. mergeRewardCards either returns a lone card with its
 * caption set, or builds a new card from the first card with summed display sizes and a caption
 * based on the card count. Equality ignores rawItem, both timestamps and startedRemoving, so two
 * cards that differ only in those fields compare equal.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.rewards.RewardItem
import java.util.Date

/**
 * Data Holder for RewardCard layout
 */
data class RewardCardViewModel(val rawItem: RewardItem,
                               val id: Int,
                               val day: Int,
                               var status: RewardItem.Status? = null,
                               val expiryTimestamp: Date? = null,
                               val availabilityTimestamp: Date? = null,
                               var dayOverride: String? = null,
                               val reward: RewardItem.Reward? = null,
                               val assignment: RewardItem.Assignment? = null,
                               val type: RewardType,
                               var startedRemoving: Boolean = false) {

    enum class RewardType {DAILYREWARD, KICKBACKREWARD}

    companion object {
        fun createDailyRewardCard(reward: RewardItem): RewardCardViewModel =
                RewardCardViewModel(reward, reward.id, reward.day ?: 1, reward.status, reward.expiryTimestamp, reward.availabilityTimestamp, reward.dayOverride, reward.reward, reward.assignment, RewardType.DAILYREWARD)

        fun createKickbackRewardCard(reward: RewardItem): RewardCardViewModel =
                RewardCardViewModel(reward, reward.id, reward.day ?: 1, reward.status, reward.expiryTimestamp, reward.availabilityTimestamp, reward.dayOverride, reward.reward, reward.assignment, RewardType.KICKBACKREWARD)

        /**
         * Sets the caption only for cards whose status is Available, picking the string by card
         * type. It writes into the card's existing reward object and does nothing when reward is
         * null.
         */
        private fun applyRewardCaption(rewardViewModel: RewardCardViewModel, context: Context) {
            // Setup caption
            if (rewardViewModel.status == RewardItem.Status.Available) {
                when (rewardViewModel.type) {
                    RewardCardViewModel.RewardType.DAILYREWARD -> {
                        rewardViewModel.reward?.caption = context.getString(R.string.claim_reward_daily_reward_title)
                    }
                    RewardCardViewModel.RewardType.KICKBACKREWARD -> {
                        rewardViewModel.reward?.caption = context.getString(R.string.kickback_rewards_title)
                    }
                }
            }
        }

        /**
         * Returns null for an empty list, and the same instance with its caption applied for a
         * single card. For two or more cards, every field except reward comes from the first card.
         * Example: sizes "10", "20" and a card with no reward give a displaySize of "30", and the
         * placeholder becomes "3" because the count includes all cards.
         */
        fun mergeRewardCards(rewardCardViewModels: List<RewardCardViewModel>, context: Context): RewardCardViewModel? {
            if (rewardCardViewModels.isEmpty()) {
                return null
            } else if (rewardCardViewModels.size == 1) {
                // We don't merge a group with 1 kickback item
                val rewardViewModel = rewardCardViewModels.first()
                applyRewardCaption(rewardViewModel, context)
                return rewardViewModel
            }
            val baseReward = rewardCardViewModels.first()
            val displaySizes = rewardCardViewModels
                    .mapNotNull { it.reward?.displaySize?.toInt() }
                    .run {
                        fold(0) { acc, current -> acc.plus(current) }
                    }
            var description = context.getString(R.string.kickback_rewards_claim_screen_multiple_claims_card_description)
            description = description.replace("#multiplier-placeholder", rewardCardViewModels.size.toString())
            val mergedReward = RewardItem.Reward().apply {
                displaySize = displaySizes.toString()
                caption = description
                // The unit is read from the first card's rawItem rather than from its reward
                // field.
                displayUnit = baseReward.rawItem.reward?.displayUnit
            }
            return RewardCardViewModel(baseReward.rawItem, baseReward.id, baseReward.day, baseReward.status,
                    baseReward.expiryTimestamp, baseReward.availabilityTimestamp, baseReward.dayOverride,
                    mergedReward, baseReward.assignment, baseReward.type)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardCardViewModel) return false
        if (id != other.id) return false
        if (day != other.day) return false
        if (status != other.status) return false
        if (dayOverride != other.dayOverride) return false
        if (reward != other.reward) return false
        if (assignment != other.assignment) return false
        if (type != other.type) return false
        return true
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = java.util.Objects.hash(id, day, status, dayOverride, reward, assignment, type)

}
