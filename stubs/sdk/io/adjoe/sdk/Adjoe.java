// Stand-in for the adjoe SDK's Adjoe: initialising needs the adjoe servers, which are not there, so init reports an error and the offer wall stays unavailable.
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Adjoe {
    public static void init(Context context, String sdkHash, Options options, AdjoeInitialisationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialisationError(new AdjoeException("adjoe servers not reachable")));
        }
    }

    public static void setOfferwallListener(AdjoeOfferwallListener listener) {}

    public static Intent getOfferwallIntent(Context context) throws AdjoeNotInitializedException {
        throw new AdjoeNotInitializedException("adjoe is not initialised");
    }

    public static class Options {
        public Options setUserId(String userId) { return this; }
    }
}
