/*
 * Stateless function class that forwards context, reward item and assignment result unchanged, so
 * one instance can serve any number of calls.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.model.rewards.RewardItem

/**
 * A reference to the [DentRepository.claimDailyReward] method instance.
 */
internal class DailyRewardClaimRef : (Context?, RewardItem, RewardItem.Assignment.AssignmentResult) -> Unit {

    override fun invoke(context: Context?, rewardItem: RewardItem, assignmentResult: RewardItem.Assignment.AssignmentResult) {
        DentRepository.claimDailyReward(context, rewardItem, assignmentResult)
    }

}
