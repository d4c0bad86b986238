/*
 * Supplies fixed demo values on ScreenshotModeManager: a constant countdown and a ready-made
 * available daily reward, neither read from the manager's state.
 */
package com.zallatia.dentapp.manager

import android.content.Context
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.dailyrewards.DailyRewardDisplayItem
import com.zallatia.dentcore.manager.ScreenshotModeManager
import com.zallatia.dentcore.model.RewardItem

val ScreenshotModeManager.dailyRewardCountdownDuration: Int
    get() = 16352000

fun ScreenshotModeManager.dailyRewardDisplayItem(context: Context): DailyRewardDisplayItem {
    val reward = RewardItem.Reward().apply {
        displaySize = "400"
        displayUnit = "DENT"
        caption = context.getString(R.string.earn_daily_reward_streak_third)
    }

    // The base RewardItem() is empty; the shown text comes only from the named reward argument.
    return DailyRewardDisplayItem(RewardItem(), 0, 1, RewardItem.Status.Available, reward = reward)
}
