// Stand-in for the Tapjoy SDK's Tapjoy: no Tapjoy servers behind it, so connect reports onConnectFailure and the SDK stays unconnected.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Hashtable;

public class Tapjoy {
    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onConnectFailure);
        return true;
    }

    public static boolean isConnected() { return false; }

    public static void setDebugEnabled(boolean enabled) {}

    public static void setUserID(String userId) {}

    public static void setUserConsent(String value) {}

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void onActivityStart(Activity activity) {}

    public static void onActivityStop(Activity activity) {}
}
