// Stand-in for the Google Mobile Ads SDK's MobileAds: no ad network behind it, so every load reports "no fill" unless a test sets testFill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Set only by tests: the network has an ad for every request (false: every load fails with no fill). */
    public static boolean testFill;
    /** Set only by tests: the user watches each rewarded video to its end and so earns the reward. */
    public static boolean testVideoWatched;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {}

    /** Runs the ad callbacks on the main thread, as the SDK does. */
    public static void post(Runnable callback) { MAIN.post(callback); }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static void initialize(Context context, String applicationId) {}

    public static void setRequestConfiguration(RequestConfiguration configuration) {}

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd();
        return rewardedVideoAd;
    }
}
