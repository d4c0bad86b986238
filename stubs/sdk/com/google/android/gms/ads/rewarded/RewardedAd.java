// Stand-in for the Google Mobile Ads SDK's RewardedAd: load reports no fill unless a test sets MobileAds.testFill; shown, it rewards only if a test set MobileAds.testVideoWatched.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.reward.RewardItem;

public class RewardedAd {
    private final String adUnitId;
    private ServerSideVerificationOptions serverSideVerificationOptions;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Ignores the request; only MobileAds.testFill decides whether onAdLoaded or a no-fill error
     * is posted.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.post(() -> {
            if (MobileAds.testFill) callback.onAdLoaded(new RewardedAd(adUnitId));
            else callback.onAdFailedToLoad(MobileAds.noFill());
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public ServerSideVerificationOptions getServerSideVerificationOptions() { return serverSideVerificationOptions; }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { serverSideVerificationOptions = options; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    /**
     * Posts showing, reward and dismissal in one burst; the verification options set above are
     * never used.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        MobileAds.post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (MobileAds.testVideoWatched) rewardListener.onUserEarnedReward(new RewardItem() {});
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
