// Stand-in for the Braze SDK's BrazePushReceiver (com.appboy): the push receiver the app switches on and off; no Braze push ever arrives.
package com.appboy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BrazePushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
