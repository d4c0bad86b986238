/*
 * Returns a fixed mock amount for each reward type as an extension on MockDataProvider; the when
 * has no else, so it must cover every RewardType.
 */
package app.deeplink

import app.core.MockDataProvider
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel

fun MockDataProvider.getRewardAmount(rewardType: RewardCardViewModel.RewardType): Int {
    return when (rewardType) {
        RewardCardViewModel.RewardType.DAILYREWARD -> 16352000
        RewardCardViewModel.RewardType.KICKBACKREWARD -> 173400000
    }
}
