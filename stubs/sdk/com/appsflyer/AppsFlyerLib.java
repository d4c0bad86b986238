// Stand-in for the AppsFlyer SDK's AppsFlyerLib (pre-v6 API): no attribution server behind it, so the conversion lookup fails and events only go to logcat.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;
    private boolean stopped;

    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() { return INSTANCE; }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void setDebugLog(boolean enabled) { debugLog = enabled; }

    /** Starts the session: the conversion data lookup needs the AppsFlyer servers, so it fails. */
    public void startTracking(Application application) {
        AppsFlyerConversionListener listener = conversionListener;
        if (listener == null || stopped) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataFail("AppsFlyer servers not reachable"));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (debugLog && !stopped) Log.d("AppsFlyer", eventName + " " + eventValues);
    }

    public void stopTracking(boolean isTrackingStopped, Context context) { stopped = isTrackingStopped; }

    public void setAdditionalData(HashMap<String, Object> customData) {}

    public void updateServerUninstallToken(Context context, String token) {}
}
