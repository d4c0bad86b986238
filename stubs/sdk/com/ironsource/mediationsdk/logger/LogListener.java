// Stand-in for the ironSource SDK's LogListener.
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(String tag, String message, int logLevel);
}
