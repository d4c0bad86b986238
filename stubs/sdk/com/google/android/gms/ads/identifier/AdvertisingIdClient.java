// Stand-in for Google Play services' AdvertisingIdClient: the device has no advertising id, so the id is the all-zero one (tracking limited).
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) { return new Info(); }

    public static final class Info {
        public String getId() { return "00000000-0000-0000-0000-000000000000"; }
    }
}
