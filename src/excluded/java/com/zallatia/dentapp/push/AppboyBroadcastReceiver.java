package com.zallatia.dentapp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appboy.push.AppboyNotificationUtils;
import com.zallatia.dentapp.core.AnalyticsTracker;

/**
 * Handles opened Appboy notifications.
 */
public class AppboyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Does nothing unless the tracker is enabled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AnalyticsTracker.getInstance().isEnabled()) {
            return;
        }
        // Only the opened-notification action prefixed with this app's package name is forwarded;
        // every other broadcast is ignored.
        if((context.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED").equals(intent.getAction())){
            AppboyNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent);
        }
    }
}
