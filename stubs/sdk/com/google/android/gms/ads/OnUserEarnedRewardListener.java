// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener: told when a rewarded video was watched to its end.
package com.google.android.gms.ads;

import com.google.android.gms.ads.reward.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
