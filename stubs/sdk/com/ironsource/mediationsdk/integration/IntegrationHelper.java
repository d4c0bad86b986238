// Stand-in for the ironSource SDK's IntegrationHelper: reports to logcat that no ad network adapters are integrated.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource stand-in: no ad network adapters integrated");
    }
}
