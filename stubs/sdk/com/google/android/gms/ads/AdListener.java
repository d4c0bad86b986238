// Stand-in for the Google Mobile Ads SDK's AdListener: a banner's or old interstitial's load result (a failure goes to both the old and the new form).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    /** The old (pre-19.7) form, with the error code only. */
    public void onAdFailedToLoad(int errorCode) {}

    public void onAdFailedToLoad(LoadAdError error) {}

    void deliverLoad() {
        MobileAds.post(() -> {
            if (MobileAds.testFill) {
                onAdLoaded();
            } else {
                LoadAdError error = MobileAds.noFill();
                onAdFailedToLoad(error);
                onAdFailedToLoad(error.getCode());
            }
        });
    }
}
