// Stand-in for the Google Mobile Ads SDK's old (pre-20) RewardedVideoAd: load reports no fill unless a test sets MobileAds.testFill; shown, it rewards only if a test set MobileAds.testVideoWatched.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private String userId;
    private String customData;
    private RewardedVideoAdListener rewardedVideoAdListener;
    private boolean loaded;

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getCustomData() { return customData; }

    public void setCustomData(String customData) { this.customData = customData; }

    public RewardedVideoAdListener getRewardedVideoAdListener() { return rewardedVideoAdListener; }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { rewardedVideoAdListener = listener; }

    public boolean isLoaded() { return loaded; }

    /**
     * Ignores the ad unit id and request; only MobileAds.testFill decides the result.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.post(() -> {
            RewardedVideoAdListener listener = rewardedVideoAdListener;
            loaded = MobileAds.testFill;
            if (listener == null) return;
            if (loaded) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // The whole playback is posted as one burst of callbacks; onRewardedVideoAdLeftApplication
        // is never called.
        MobileAds.post(() -> {
            RewardedVideoAdListener listener = rewardedVideoAdListener;
            if (listener == null) return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            if (MobileAds.testVideoWatched) {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {});
            }
            listener.onRewardedVideoAdClosed();
        });
    }
}
