// Stand-in for the Fyber offer wall SDK's Fyber: starting it only records the settings (the offer wall itself needs the Fyber servers).
package com.fyber;

import android.app.Activity;
import android.content.Context;
import java.util.EnumMap;

public class Fyber {
    private Fyber() {}

    public static Fyber with(String appId, Activity activity) { return new Fyber(); }

    public Fyber withUserId(String userId) { return this; }

    public Fyber withSecurityToken(String securityToken) { return this; }

    public Settings start() { return new Settings(); }

    public static class Settings {
        private Settings() {}

        public Settings setCustomUIStrings(EnumMap<UIStringIdentifier, Integer> strings, Context context) { return this; }

        public Settings updateUserId(String userId) { return this; }

        public enum UIStringIdentifier {
            ERROR_DIALOG_TITLE,
            ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION,
            ERROR_LOADING_OFFERWALL,
            GENERIC_ERROR,
            DISMISS_ERROR_DIALOG,
            LOADING_OFFERWALL
        }
    }
}
