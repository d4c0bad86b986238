// Stand-in for the Sinch RTC SDK's Sinch: no Sinch servers behind it, so a client fails to start unless a test sets testReachable.
package com.sinch.android.rtc;

public class Sinch {
    /** Set only by tests: the Sinch servers are reachable, so a client with a JWT starts (calls then ring unanswered). */
    public static boolean testReachable;

    public static SinchClientBuilder getSinchClientBuilder() { return new SinchClientBuilder(); }
}
