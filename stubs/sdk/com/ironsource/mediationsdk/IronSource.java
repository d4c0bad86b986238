// Stand-in for the ironSource SDK's IronSource: no ironSource servers behind it, so the offer wall is never available.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OfferwallListener offerwallListener;

    public enum AD_UNIT { OFFERWALL }

    public static void setOfferwallListener(OfferwallListener listener) { offerwallListener = listener; }

    public static void setLogListener(LogListener listener) {}

    /** The availability answer needs the ironSource servers: the listener hears "not available". */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        OfferwallListener listener = offerwallListener;
        if (listener != null) MAIN.post(() -> listener.onOfferwallAvailable(false));
    }

    public static void setUserId(String userId) {}

    public static void setConsent(boolean consent) {}

    public static boolean isOfferwallAvailable() { return false; }

    public static void showOfferwall() {
        OfferwallListener listener = offerwallListener;
        if (listener != null) MAIN.post(() -> listener.onOfferwallShowFailed(new IronSourceError(1023, "Offerwall not available")));
    }

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}
}
