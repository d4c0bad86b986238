// Stand-in for Fabric Crashlytics: crash() crashes the app, as the real one does; no report is sent anywhere.
package com.crashlytics.android;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public static Crashlytics getInstance() { return INSTANCE; }

    public void crash() { throw new RuntimeException("This is a crash"); }
}
