// Stand-in for the Fyber Marketplace (Inneractive) SDK's InneractiveAdManager: no ad network behind it, so every request reports NO_FILL unless a test sets testFill.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    /** Set only by tests: the network has a (non-video) ad for every request. */
    public static boolean testFill;

    public static void initialize(Context context, String appId) {}

    public static void setGdprConsent(boolean consent) {}
}
