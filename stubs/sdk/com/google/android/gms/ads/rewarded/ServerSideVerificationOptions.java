// Stand-in for the Google Mobile Ads SDK's ServerSideVerificationOptions: user id and custom data of a rewarded ad (only the ad network's reward callback to the app's server would carry them).
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private ServerSideVerificationOptions() {}

    public static class Builder {
        public Builder setUserId(String userId) { return this; }

        public Builder setCustomData(String customData) { return this; }

        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(); }
    }
}
