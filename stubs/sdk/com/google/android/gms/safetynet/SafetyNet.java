// Stand-in for the SafetyNet API's entry point, with the answers a test may give in place of Google's servers.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {
    /** Set only by tests: the JWS that attest() answers with (null: the call fails, no network). */
    public static String testAttestationJws;
    /** Set only by tests: the token that a solved reCAPTCHA gives (null: the call fails, no network). */
    public static String testRecaptchaToken;

    private SafetyNet() {}

    public static SafetyNetClient getClient(Context context) { return new SafetyNetClient(); }
}
