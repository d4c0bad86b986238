/*
 * Routes the user from an opened push notification via the Appboy library, but only while Braze
 * tracking is active and the broadcast action matches this app's package.
 */
package com.zallatia.dentcore.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appboy.push.AppboyNotificationUtils;
import app.core.AnalyticsManager;

/**
 * Handles opened Appboy notifications.
 */
public class AppboyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Does nothing unless Braze tracking is active.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first, so disabled tracking suppresses routing for every broadcast.
        if (!AnalyticsManager.INSTANCE.isBrazeTrackingActive()) {
            return;
        }
        // The action is prefixed with this app's package name; any other action is ignored.
        if((context.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED").equals(intent.getAction())){
            AppboyNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent);
        }
    }
}
