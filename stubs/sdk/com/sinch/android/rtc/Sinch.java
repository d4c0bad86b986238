// Stand-in for the Sinch RTC SDK's Sinch: no Sinch servers behind it, so a client fails to start unless a test sets testReachable; calls are answered only if a test sets testAnswered.
package com.sinch.android.rtc;

public class Sinch {
    /** Set only by tests: the Sinch servers are reachable, so a client with a JWT starts (calls then ring unanswered). */
    public static boolean testReachable;

    /** Set only by tests: the called party answers a call once it rings. */
    public static boolean testAnswered;

    public static SinchClientBuilder getSinchClientBuilder() { return new SinchClientBuilder(); }
}
