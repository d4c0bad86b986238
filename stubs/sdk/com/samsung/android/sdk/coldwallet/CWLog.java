// Stand-in for the Samsung Blockchain Keystore SDK's CWLog: debug lines to logcat.
package com.samsung.android.sdk.coldwallet;

import android.util.Log;

final class CWLog {
    private CWLog() {}

    static void d(String tag, String message) { Log.d(tag, message); }
}
