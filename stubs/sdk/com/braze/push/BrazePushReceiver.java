// Stand-in for the Braze SDK's BrazePushReceiver (com.braze.push): the push receiver the app switches on and off; no Braze push ever arrives.
package com.braze.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BrazePushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
