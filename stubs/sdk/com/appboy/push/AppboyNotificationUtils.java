// Stand-in for the Braze (Appboy) SDK's AppboyNotificationUtils: routes an opened push notification to its deep link, else to the app's launch screen.
package com.appboy.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppboyNotificationUtils {
    public static void routeUserWithNotificationOpenedIntent(Context context, Intent intent) {
        String uri = intent.getStringExtra("uri");
        Intent target = uri != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (target == null) return;
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
